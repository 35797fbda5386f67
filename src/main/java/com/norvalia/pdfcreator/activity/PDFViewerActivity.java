package com.norvalia.pdfcreator.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.R;

import java.util.ArrayList;

/**
 * Shows the PDF file given by the PDF_FILE_URI extra, one page per swipe, with the page number
 * below. A file that can't be read shows no pages.
 */
public class PDFViewerActivity extends AppCompatActivity {
    public static final String PDF_FILE_URI = "pdfFileUri";
    protected Uri pdfFileUri;
    private final ArrayList<Bitmap> pages = new ArrayList<>();
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        pdfFileUri = getIntent().getParcelableExtra(PDF_FILE_URI);
        if (pdfFileUri != null)
            renderPages(pdfFileUri);
        ViewPager viewPager = findViewById(R.id.viewPagerPdfViewer);
        TextView pageNumber = findViewById(R.id.textViewPdfViewerPageNumber);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_pdf_viewer, container, false);
                if (pages.get(position) == null)
                    pages.set(position, renderPage(position));
                page.setImageBitmap(pages.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                ((ImageView) object).setImageDrawable(null);
                pages.set(position, null);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageNumber.setText((position + 1) + " / " + pages.size());
            }
        });
        pageNumber.setText(pages.isEmpty() ? "" : "1 / " + pages.size());
    }

    /**
     * Each page is drawn at twice its size in points, on white.
     */
    private void renderPages(Uri uri) {
        try {
            descriptor = getContentResolver().openFileDescriptor(uri, "r");
            renderer = new PdfRenderer(descriptor);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                pages.add(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap renderPage(int i) {
        try (PdfRenderer.Page page = renderer.openPage(i)) {
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (renderer != null)
                renderer.close();
            if (descriptor != null)
                descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
