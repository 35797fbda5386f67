/*
 * Binds a list of CardInfo records to rows of lyt_select_data_list. Each row shows the card
 * number, then the card type and expiry date, and a tap passes that row's number to the
 * CardSelectListener. The list is kept by reference, so later changes to it reach the rows only
 * when the adapter is notified.
 */
package app.pinpad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.models.CardInfo;

import java.util.List;

/** The customer's cards in the PIN page's selection sheet; a tap picks the card number. */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.Holder> {
    public interface CardSelectListener {
        void onCardSelected(String cardNumber);
    }

    private final Context context;
    private final List<CardInfo> cards;
    private final CardSelectListener listener;

    public CardAdapter(Context context, List<CardInfo> cards, CardSelectListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.lyt_select_data_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The lambda captures this card, so a tap reports the card bound last; rebinding the
        // holder replaces the click listener.
        final CardInfo card = cards.get(position);
        holder.number.setText(card.getCardNumber());
        holder.type.setText(card.getCardType() + "  " + card.getExpDate());
        holder.itemView.setOnClickListener(v -> listener.onCardSelected(card.getCardNumber()));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row and reused when the row is recycled.
         */
        final TextView number, type;

        Holder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_card_number);
            type = view.findViewById(R.id.tv_transactionType);
        }
    }
}
