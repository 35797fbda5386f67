/*
 * Drives a form for requesting a new DTH connection: the user picks an operator, then a box type,
 * a connection type and a language, then an offer pack, and fills in customer details before
 * submitting. Each choice chains a web request, built as tag-wrapped text and sent through
 * CommonWebservice. Choosing an operator sends a DAGBCL request, whose reply fills the three
 * detail spinners; once all three ids are non-empty, a DAGOL request fills the offer spinner.
 * Selected ids live in the shared BaseActivity.Constvalue fields, so every listener, the submit
 * check and clearAllVariable read and write the same state. Each list has a "Select" entry with an
 * empty id at index 0, which blocks the offer request and the submit until a real entry is chosen.
 */
package com.obdero

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.SPAdapterRecharge
import com.obdero.Adapter.SpinnerAdapterDTHBox_Type
import com.obdero.Adapter.SpinnerAdapterDTHConnection_Type
import com.obdero.Adapter.SpinnerAdapterDTHLanguange
import com.obdero.Adapter.SpinnerAdapterDTHOffer
import com.obdero.GetSet.DTHOffer

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds its views and the lists behind each spinner as nullable fields, set in onCreate or in the
 * web-service reply handlers, which is why most uses go through !!.
 */
class DTHActivation: LocationActivity() {

    var ba: BaseActivity? = null
    /**
     * Request code compared in onActivityResult; an OK result for it resets the form state.
     */
    var dthactivation_cutomer_code = 89
    /**
     * Operators in the same order as the operator spinner's adapter, so a selected position
     * indexes straight into this list.
     */
    var DTHList: ArrayList<ServiceListGeSe>? = null
    var spinnerAdapter: SPAdapterRecharge? = null
    var oprlist: Spinner? = null
    var dthServiceType: String? = null
    var mOpcode: String? = null
    var btl: SpinnerAdapterDTHBox_Type? = null
    var ctl: SpinnerAdapterDTHConnection_Type? = null
    var lgl: SpinnerAdapterDTHLanguange? = null
    var offerAdapter: SpinnerAdapterDTHOffer? = null
    /**
     * Raw value of the BTL key in the last DAGBCL reply, kept only to test whether the server sent
     * an array or a single object; objectCTL and objectLGL do the same for CTL and LGL.
     */
    var objectBTL: Any? = null
    var objectCTL: Any? = null
    var objectLGL: Any? = null
    var conections = arrayOf("Select", "1", "2", "3", "4", "5")
    var bglDetail: ActivationDetails? = null
    var offerDetail: DTHOffer? = null
    var lglDetail: ActivationDetails? = null
    var ctlDetail: ActivationDetails? = null
    var spinnerboxType: Spinner? = null
    var spinnerconnectionType: Spinner? = null
    var spinnerlanguange: Spinner? = null
    var spinnerofferPack: Spinner? = null
    var stateAdapter: ArrayAdapter<String>? = null
    var offer_layout: LinearLayout? = null
    var offer: TextView? = null
    var oamount: TextView? = null
    var odisc: TextView? = null
    var stateArray: Array<String>? = null
    var stateId: Array<String>? = null
    var spinnerstate: Spinner? = null
    /**
     * Maps each state name shown in the spinner to the id at the same index of stateID; filled in
     * onCreate and read on submit.
     */
    var stateMap: HashMap<String, String>? = null
    var btn_submit: Button? = null
    var editFname: EditText? = null
    var editLname: EditText? = null
    var editMobile: EditText? = null
    var editEmail: EditText? = null
    var editPincode: EditText? = null
    var editAddress: EditText? = null
    var editCity: EditText? = null
    var txtStateId: String? = null
    var txtFname: String? = null
    var txtLname: String? = null
    var txtMobile: String? = null
    var txtEmail: String? = null
    var TAG = "855"
    var txtPincode: String? = null
    var txtAddress: String? = null
    var txtCity: String? = null
    var txt_offer: TextView? = null
    /**
     * Backing lists of the offer, box-type, connection-type and language spinners; once a reply is
     * parsed, index 0 is the "Select" placeholder, and clearAllVariable sets them to null.
     */
    var offerArray:ArrayList<DTHOffer>? = ArrayList()
    var bglArray:ArrayList<ActivationDetails>? = ArrayList()
    var ctlArray:ArrayList<ActivationDetails>? = ArrayList()
    var lglArray:ArrayList<ActivationDetails>? = ArrayList()
    /**
     * Scratch object reused while parsing replies: a new instance is created for each entry before
     * it is added, so list entries never share one object.
     */
    var activationDetail: ActivationDetails? = ActivationDetails()
    var activationDTHoffer: DTHOffer? = DTHOffer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.dth_activation)
        initBackPress(this@DTHActivation, null)
        val head=this@DTHActivation.getResources().getString(com.norvalia.R.string.dthactivation)
        useToolbar(head)
        setImgbackarrow(findViewById<ImageView>(com.norvalia.R.id.img_backarrow))
        // The toolbar back arrow goes through the back-press dispatcher, so it takes the same path
        // as the system back button.
        getImgbackarrow()!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        spinnerboxType=findViewById(R.id.boxType)
        spinnerconnectionType=findViewById(R.id.connectionType)
        spinnerofferPack=findViewById(R.id.offerPack)
        spinnerlanguange=findViewById(R.id.languange)
        offer_layout=findViewById(R.id.offer_layout)
        offer=findViewById(R.id.offer)
        oamount=findViewById(R.id.oamount)
        odisc=findViewById(R.id.odisc)
        editFname=findViewById(R.id.fname)
        editLname=findViewById(R.id.lname)
        editEmail=findViewById(R.id.email)
        editMobile=findViewById(R.id.mobile)
        editPincode=findViewById(R.id.pincode)
        editAddress=findViewById(R.id.address)
        editCity=findViewById(R.id.city)
        spinnerstate=findViewById(R.id.state)
        btn_submit=findViewById(R.id.btn_submit)
        stateArray=resources.getStringArray(com.norvalia.R.array.stateOption)
        stateId=resources.getStringArray(com.norvalia.R.array.stateID)
        txt_offer=findViewById(R.id.txtoffer)
        stateMap= HashMap()
        oprlist = findViewById<View>(R.id.oprList) as Spinner
        ba=BaseActivity()
        // The offer details panel stays hidden until a real offer is picked in the offer spinner.
        offer_layout!!.visibility=View.GONE
        dthServiceType=this@DTHActivation.getResources().getString(com.norvalia.R.string.dthserviceid)
        // Defaults to one connection. clearAllVariable restores it to one after a successful request
        // or an OK result for request code 89.
        BaseActivity.Constvalue.dthactivation_totalConnection="1"
        val PERMISSIONS_STORAGE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        // The storage permissions (for the operator logos) are requested with request code 1; the
        // operator list itself needs none, so it is loaded either way.
        if (!hasPermissions(this@DTHActivation, *PERMISSIONS_STORAGE)) {
            ActivityCompat.requestPermissions(this@DTHActivation, PERMISSIONS_STORAGE, 1)
        }
        // Setting the adapter selects position 0, so Android reports that selection to the
        // listener attached just below, which sends the first DAGBCL request without user input
        // when the service id is non-empty.
        refereshOPRSpinner()
        oprlist!!.onItemSelectedListener =object:AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parentView: AdapterView<*>?,selectedItemView: View,position: Int,id: Long) {
                // The position indexes DTHList directly because the adapter was built from that
                // same list.
                val serviceDetails = DTHList!![position]
                mOpcode = serviceDetails.smsCode
                // Stored in shared state so that the offer request and the submit can read it
                // later.
                BaseActivity.Constvalue.dthactivation_serviceid = serviceDetails.serviceId!!
                // An empty service id sends nothing and leaves the detail spinners as they were.
                if (BaseActivity.Constvalue.dthactivation_serviceid != "") {
                    // DAGBCL asks for the box-type, connection-type and language lists of this
                    // operator; the reply goes to callConnectionWebService.
                    val strB = "<REQTYPE>DAGBCL</REQTYPE>"+ "<SID>" + BaseActivity.Constvalue.dthactivation_serviceid + "</SID>"
                    this@DTHActivation.CommonWebservice(this@DTHActivation, strB, "DA_GetBCLList", "service.asmx",
                        object:Websercall{
                            override fun websercallback(jsonObject: JSONObject) {
                                callConnectionWebService(jsonObject)
                            }
                        })
                }
            }
            override fun onNothingSelected(parentView: AdapterView<*>?){
            }
        }

        // Names and ids pair by index, so both arrays must be the same length; with three names
        // and three ids, the second name maps to the second id. With unequal lengths the map stays
        // empty and only a toast is shown.
        if (stateArray!!.size == stateId!!.size) {
            for (i in stateArray!!.indices) {
                stateMap!![stateArray!![i]] = stateId!![i]
            }
        } else {
            toastValidationMessage(this, "Error in State List", com.norvalia.R.drawable.error)
        }
        stateAdapter =ArrayAdapter(this@DTHActivation,
            android.R.layout.simple_list_item_1,stateArray!!)
        spinnerstate!!.setAdapter(stateAdapter)

        // The three detail listeners share one rule: store the picked id, then ask for offers only
        // when box type, connection type and language are all non-empty. Picking a "Select" row
        // stores an empty id and so blocks the request.
        spinnerboxType!!.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                bglDetail=bglArray!![position]
                bglDetail?.let{
                    BaseActivity.Constvalue.dthactivation_boxtypeId=bglDetail!!.box_id!!
                }
                // Example: with a box type and a connection chosen but the language still on
                // "Select" (empty id), no request is sent; choosing a language later fires the
                // request from that listener instead.
                if (BaseActivity.Constvalue.dthactivation_boxtypeId != "" &&
                    BaseActivity.Constvalue.dthactivation_connectionId != "" &&
                    BaseActivity.Constvalue.dthactivation_languangeId != ""
                ) {
                    callOfferService()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        spinnerconnectionType!!.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Same pattern as the box-type listener, for the connection id.
                ctlDetail= ctlArray!![position]
                ctlDetail?.let{
                    BaseActivity.Constvalue.dthactivation_connectionId=ctlDetail!!.connection_id
                }

                if (BaseActivity.Constvalue.dthactivation_boxtypeId != "" &&
                    BaseActivity.Constvalue.dthactivation_connectionId != "" &&
                    BaseActivity.Constvalue.dthactivation_languangeId != ""
                ) {
                    callOfferService()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        spinnerlanguange!!.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Same pattern, for the language id; the language id only gates the call, since
                // callOfferService does not send it.
                lglDetail=lglArray!![position]
                lglDetail?.let{
                    BaseActivity.Constvalue.dthactivation_languangeId=lglDetail!!.languange_id
                }
                if (BaseActivity.Constvalue.dthactivation_boxtypeId != "" &&
                    BaseActivity.Constvalue.dthactivation_connectionId != "" &&
                    BaseActivity.Constvalue.dthactivation_languangeId != ""
                ) {
                    callOfferService()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        spinnerofferPack!!.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // offerArray matches the adapter set by refereshOfferSpinner, so the position
                // indexes it directly.
                offerDetail=offerArray!![position]
                offerDetail?.let{
                    // The placeholder is recognised by its name "Select", not by its position. It
                    // hides the details panel and clears dthactivation_offerId.
                    if(it.getOname().equals("Select")){
                        BaseActivity.Constvalue.dthactivation_offerId=""
                        offer_layout!!.visibility=View.GONE
                    }else{
                        // A real offer fills the panel with its name, its amount and the RTD value
                        // stored as discount, and sets the offer id that the submit check needs.
                        BaseActivity.Constvalue.dthactivation_offerId=it.getOid()
                        offer!!.setText(it.getOname())
                        oamount!!.setText(it.getOamount())
                        odisc!!.setText(it.discount)
                        offer_layout!!.visibility=View.VISIBLE
                    }

                }?:run{
                    offer_layout!!.visibility=View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        btn_submit!!.setOnClickListener {
            // Field text is read fresh on each tap, so edits made after a failed check are picked
            // up on the next tap.
            txtFname=editFname!!.text.toString()
            txtLname=editLname!!.text.toString()
            txtMobile=editMobile!!.text.toString()
            txtEmail=editEmail!!.text.toString()
            txtPincode=editPincode!!.text.toString()
            txtAddress=editAddress!!.text.toString()
            txtCity=editCity!!.text.toString()
            // Checks run in a fixed order and stop at the first failure, showing one message and
            // focusing that field: all selections first, then first name, last name, mobile,
            // pincode, address, city, state and email.
            if(BaseActivity.Constvalue.dthactivation_serviceid.equals("")||
                BaseActivity.Constvalue.dthactivation_offerId.equals("")||
                BaseActivity.Constvalue.dthactivation_boxtypeId.equals("")||
                BaseActivity.Constvalue.dthactivation_connectionId == null||
                BaseActivity.Constvalue.dthactivation_connectionId == ""||
                BaseActivity.Constvalue.dthactivation_languangeId.equals("")||
                BaseActivity.Constvalue.dthactivation_totalConnection.equals("")){
                toastValidationMessage(this@DTHActivation,"Please Select All Details",com.norvalia.R.drawable.error)
            }else if(txtFname!!.length==0){
                toastValidationMessage(this@DTHActivation,resources.getString(com.norvalia.R.string.plsenterfname),com.norvalia.R.drawable.error)
                editFname!!.requestFocus()
            }else if(txtLname!!.length==0){
                toastValidationMessage(this@DTHActivation,resources.getString(com.norvalia.R.string.plsenterlname),com.norvalia.R.drawable.error)
                editLname!!.requestFocus()
            }else if(txtMobile!!.length<=0){
                toastValidationMessage(this@DTHActivation,resources.getString(com.norvalia.R.string.plsentermobileno),com.norvalia.R.drawable.error)
                editMobile!!.requestFocus()
            }else if(txtMobile!!.length<10){
                toastValidationMessage(this@DTHActivation,resources.getString(com.norvalia.R.string.mobilelength),com.norvalia.R.drawable.error)
                editMobile!!.requestFocus()
            }else if(txtPincode!!.length<=0){
                toastValidationMessage(this@DTHActivation,resources.getString(com.norvalia.R.string.plsenterpincode),com.norvalia.R.drawable.error)
                editPincode!!.requestFocus()
            }else if(txtAddress!!.length<=0){
                toastValidationMessage(this@DTHActivation,resources.getString(com.norvalia.R.string.plsenteradres),com.norvalia.R.drawable.error)
                editAddress!!.requestFocus()
            }else if(txtCity!!.length<=0){
                toastValidationMessage(this@DTHActivation,resources.getString(com.norvalia.R.string.plsentercity),com.norvalia.R.drawable.error)
                editCity!!.requestFocus()
            }else if (spinnerstate!!.selectedItemPosition <= 0) {
                toastValidationMessage(this@DTHActivation,resources.getString(R.string.plsselectstate),com.norvalia.R.drawable.error)
                spinnerstate!!.requestFocus()
            }else if(txtEmail!!.length>0 &&!isValidEmail(txtEmail)){
                toastValidationMessage(this@DTHActivation,resources.getString(com.norvalia.R.string.plsenteremailformat),com.norvalia.R.drawable.error)
                editEmail!!.requestFocus()
            } else{
                val selected = spinnerstate!!.selectedItem.toString()
                // The id is found by the shown state name through stateMap, not by spinner
                // position.
                txtStateId = stateMap!![selected]
                // Only a numeric id above zero is sent; zero or a negative id shows the not-found
                // toast.
                if (Integer.parseInt(txtStateId!!) > 0) {
                    // DATR carries every selected id, the connection count and the customer
                    // fields. First name, last name, address and city pass through
                    // TextUtils.htmlEncode, which escapes characters such as <, > and & so they
                    // stay inside their tags, while pincode, mobile and email go in as typed.
                    val requestString = "<REQTYPE>" + "DATR" +"</REQTYPE>"  + "<SID>" + BaseActivity.Constvalue.dthactivation_serviceid + "</SID>" + "<BTID>" + BaseActivity.Constvalue.dthactivation_boxtypeId + "</BTID>" + "<CTID>" + BaseActivity.Constvalue.dthactivation_connectionId + "</CTID>" + "<OID>" + BaseActivity.Constvalue.dthactivation_offerId + "</OID>" + "<LID>" + BaseActivity.Constvalue.dthactivation_languangeId + "</LID>" + "<TC>" + BaseActivity.Constvalue.dthactivation_totalConnection + "</TC>" + "<FN>" + TextUtils.htmlEncode(txtFname!!) + "</FN>" + "<LN>" + TextUtils.htmlEncode(txtLname!!) + "</LN>" + "<ADR>" + TextUtils.htmlEncode(txtAddress!!) + "</ADR>" + "<PC>" + txtPincode + "</PC>" + "<CITY>" + TextUtils.htmlEncode(txtCity!!) + "</CITY>" + "<STID>" + txtStateId + "</STID>" + "<CM>" + txtMobile + "</CM>" + "<CE>" + txtEmail + "</CE>"
                    CommonWebservice(this,requestString,"DA_TransactionRequest","service.asmx",object
                    :Websercall{
                        override fun websercallback(jsonObject: JSONObject) {
                            GetDTHreqquest(jsonObject)
                        }
                    })
                } else {
                    toastValidationMessage(this@DTHActivation,"State ID not Found",com.norvalia.R.drawable.error)
                }
            }

        }


    }

    /**
     * Handles the DATR reply: STCODE 0 means success, and STMSG is shown in either case, with a
     * success or an error icon.
     */
    internal fun GetDTHreqquest(jsoobj: JSONObject) {
        try {
            val Stcode = jsoobj.getInt("STCODE")
            val Stmsg = jsoobj.get("STMSG")
            if (Stcode == 0) {
                toastValidationMessage(this@DTHActivation,jsoobj.getString("STMSG"),com.norvalia.R.drawable.succes)
                // On success the form is emptied and the state spinner returns to its first entry
                // before the shared ids are reset, so the next request starts from a blank form.
                editFname!!.setText("")
                editLname!!.setText("")
                editMobile!!.setText("")
                editEmail!!.setText("")
                editPincode!!.setText("")
                editAddress!!.setText("")
                editCity!!.setText("")
                spinnerstate!!.setSelection(0)
                clearAllVariable()
                refereshAllSpinner()
                editFname!!.requestFocus()
            } else {
                toastValidationMessage(this@DTHActivation,jsoobj.getString("STMSG"),com.norvalia.R.drawable.error)
            }
            // Runs after both the success branch and the error branch.
            closeProgressDialog()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Builds the DAGOL request from the service, box-type and connection ids held in shared state;
     * the language id gates the call in the listeners but is not part of this request.
     */
    private fun callOfferService() {
        val getoffer = "<REQTYPE>DAGOL</REQTYPE>" + "<SID>" + BaseActivity.Constvalue.dthactivation_serviceid + "</SID>" + "<BTID>" + BaseActivity.Constvalue.dthactivation_boxtypeId + "</BTID>" + "<CTID>" + BaseActivity.Constvalue.dthactivation_connectionId + "</CTID>"
        CommonWebservice(this, getoffer, "DA_GetOfferList", "service.asmx", object :
            Websercall {
            override fun websercallback(jsonObject: JSONObject) {
                GetcallOfferService(jsonObject)
            }
        })
    }


    /**
     * Parses the DAGOL reply into offerArray: STCODE 0 shows the offer spinner and its label, and
     * any other code hides them and clears the list and the adapter.
     */
    private fun GetcallOfferService(jsoobj: JSONObject) {
        try {
            val Stcode = jsoobj.getInt("STCODE")
            if (Stcode == 0) {
                val Stmsg = jsoobj.get("STMSG")
                var array: JSONArray? = null
                var paramObject: JSONObject? = null
                offerArray = ArrayList()
                spinnerofferPack!!.visibility = View.VISIBLE
                txt_offer!!.visibility = View.VISIBLE
                // "Select" placeholder as the first element
                activationDTHoffer = DTHOffer()
                activationDTHoffer!!.setOid("")
                activationDTHoffer!!.setOname("Select")
                activationDTHoffer!!.setOamount("")
                activationDTHoffer!!.discount = ""
                offerArray!!.add(this.activationDTHoffer!!)
                // STMSG can be a JSON array or a single object, and both become entries after the
                // placeholder: an array of two offers gives a list of three, and a single object
                // gives a list of two.
                if (Stmsg is JSONArray) {
                    array = jsoobj.getJSONArray("STMSG")
                    for (i in 0 until array.length()) {
                        paramObject = array.getJSONObject(i)
                        activationDTHoffer = DTHOffer()
                        // Each entry maps OID to id, ONM to name, AMT to amount and RTD to
                        // discount; a missing key makes getString throw, and the catch below then
                        // skips the rest of the reply.
                        activationDTHoffer!!.setOid(paramObject.getString("OID"))
                        activationDTHoffer!!.setOname(paramObject.getString("ONM"))
                        activationDTHoffer!!.setOamount(paramObject.getString("AMT"))
                        activationDTHoffer!!.discount= paramObject.getString("RTD")
                        offerArray!!.add(this.activationDTHoffer!!)

                    }
                } else {
                    paramObject = jsoobj.getJSONObject("STMSG")
                    activationDTHoffer = DTHOffer()
                    activationDTHoffer!!.setOid(paramObject.getString("OID"))
                    activationDTHoffer!!.setOname(paramObject.getString("ONM"))
                    activationDTHoffer!!.setOamount(paramObject.getString("AMT"))
                    activationDTHoffer!!.discount= paramObject.getString("RTD")
                    offerArray!!.add(this.activationDTHoffer!!)

                }
                // Setting the new adapter makes the spinner report position 0, the placeholder, so
                // the offer listener clears the offer id and hides the panel.
                refereshOfferSpinner()
            } else {
                spinnerofferPack!!.visibility = View.GONE
                txt_offer!!.visibility = View.GONE
                // With offerArray null, refereshOfferSpinner does nothing until a later successful
                // reply.
                offerArray = null
                spinnerofferPack!!.setAdapter(null)
            }
            closeProgressDialog()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Parses the DAGBCL reply: STMSG is one object holding BTL, CTL and LGL, and each is parsed
     * the same way into a fresh list headed by a "Select" entry with an empty id.
     */
    internal fun callConnectionWebService(jsoobj: JSONObject) {

        try {
            val Stcode = jsoobj.getInt("STCODE")
            val Stmsg = jsoobj.get("STMSG")
            if (Stcode == 0) {
                val paramObject = jsoobj.getJSONObject("STMSG")
                bglArray = ArrayList()
                ctlArray = ArrayList()
                lglArray = ArrayList()
                objectBTL=paramObject.get("BTL")
                activationDetail=ActivationDetails()
                activationDetail!!.box_id=""
                activationDetail?.box_name="Select"

                // The lists are rebuilt for each reply, so entries from an earlier operator are
                // dropped before the new ones are added.
                bglArray?.add(this.activationDetail!!)

                // BTL may be an array or a single object; an array of two box types gives a
                // bglArray of three, and a single object gives two.
                if (objectBTL is JSONArray) {
                    val array = paramObject.getJSONArray("BTL")
                    for (i in 0 until array.length()) {
                        val itemObject = array.getJSONObject(i)
                        activationDetail=ActivationDetails()
                        activationDetail!!.box_id=itemObject.getString("BTID")
                        activationDetail?.box_name=itemObject.getString("BTNM")
                        bglArray?.add(this.activationDetail!!)
                    }
                } else {
                    val BTLPObject = paramObject.getJSONObject("BTL")

                    activationDetail=ActivationDetails()
                    activationDetail!!.box_id=BTLPObject.getString("BTID")
                    activationDetail?.box_name=BTLPObject.getString("BTNM")
                    bglArray?.add(this.activationDetail!!)

                }

                // CTL follows the same pattern, with CTID and CTNM.
                objectCTL=paramObject.get("CTL")
                activationDetail=ActivationDetails()
                activationDetail!!.connection_id=""
                activationDetail?.connection_name="Select"

                ctlArray?.add(this.activationDetail!!)
                if (objectCTL is JSONArray) {
                    val array = paramObject.getJSONArray("CTL")
                    for (i in 0 until array.length()) {
                        val itemObject = array.getJSONObject(i)
                        activationDetail=ActivationDetails()
                        activationDetail!!.connection_id=itemObject.getString("CTID")
                        activationDetail?.connection_name=itemObject.getString("CTNM")
                        ctlArray?.add(this.activationDetail!!)
                    }
                } else {
                    val CTLPObject = paramObject.getJSONObject("CTL")
                    activationDetail=ActivationDetails()
                    activationDetail!!.connection_id=CTLPObject.getString("CTID")
                    activationDetail?.connection_name=CTLPObject.getString("CTNM")
                    ctlArray?.add(this.activationDetail!!)
                }


                // LGL follows the same pattern, with LID and LNM.
                objectLGL=paramObject.get("LGL")
                activationDetail=ActivationDetails()

                activationDetail!!.languange_id=""
                activationDetail?.languange_name="Select"
                lglArray?.add(this.activationDetail!!)
                if (objectLGL is JSONArray) {
                    val array = paramObject.getJSONArray("LGL")
                    for (i in 0 until array.length()) {
                        val itemObject = array.getJSONObject(i)
                        activationDetail=ActivationDetails()
                        activationDetail!!.languange_id=itemObject.getString("LID")
                        activationDetail?.languange_name=itemObject.getString("LNM")
                        lglArray!!.add(this.activationDetail!!)
                    }
                } else {
                    val LGLPObject = paramObject.getJSONObject("LGL")
                    activationDetail=ActivationDetails()
                    activationDetail!!.languange_id=LGLPObject.getString("LID")
                    activationDetail?.languange_name=LGLPObject.getString("LNM")
                    lglArray?.add(this.activationDetail!!)
                }

                // All three adapters are replaced only after all three lists are built, so a parse
                // error midway leaves the spinners showing their previous lists.
                refereshBTLSpinner()
                refereshCTLSpinner()
                refereshLGLSpinner()
            } else {
                // On a non-zero code the message is only stored in CommonGeSe.GeSe.stmsg; nothing
                // is shown here, and the spinners keep their current lists.
                CommonGeSe.GeSe.stmsg = jsoobj.getString("STMSG")
            }
            closeProgressDialog()
        } catch (ex: Exception) {
            ex.printStackTrace()
            closeProgressDialog()
        }

    }




    /**
     * Each refresh builds a new adapter from the current list and skips the step when the list is
     * null, as it is after clearAllVariable.
     */
    private fun refereshBTLSpinner() {

        if (bglArray != null) {
            btl = SpinnerAdapterDTHBox_Type(this, com.norvalia.R.layout.listview_raw, bglArray!!)
            btl!!.notifyDataSetChanged()
            spinnerboxType!!.adapter = btl
        }
    }

    /**
     * Same as refereshBTLSpinner, for connection types.
     */
    private fun refereshCTLSpinner() {
        if (ctlArray != null) {
            ctl = SpinnerAdapterDTHConnection_Type(this, com.norvalia.R.layout.listview_raw, ctlArray!!)
            ctl!!.notifyDataSetChanged()
            spinnerconnectionType!!.adapter = ctl
        }
    }

    private fun refereshOfferSpinner() {
        if (offerArray != null) {
            offerAdapter = SpinnerAdapterDTHOffer(this, com.norvalia.R.layout.listview_raw, offerArray!!)
            offerAdapter!!.notifyDataSetChanged()
            spinnerofferPack!!.adapter = offerAdapter
        }
    }


    /**
     * Same as refereshBTLSpinner, for languages.
     */
    private fun refereshLGLSpinner() {
        if (lglArray != null) {
            lgl = SpinnerAdapterDTHLanguange(this, com.norvalia.R.layout.listview_raw, lglArray!!)
            lgl!!.notifyDataSetChanged()
            spinnerlanguange!!.adapter = lgl
        }
    }


    /**
     * Rebuilds the operator list from OperatorList and installs a new SPAdapterRecharge over it.
     */
    private fun refereshOPRSpinner() {
        if (DTHList != null) {
            if (DTHList!!.size > 0) {
                // Empties the previous list, if there is one, before the reference is replaced by
                // the new one.
                DTHList!!.clear()
            }
        }
        DTHList = OperatorList(this@DTHActivation, dthServiceType!!, "d", "DTHActivation")
        spinnerAdapter = SPAdapterRecharge(
            this@DTHActivation,
            R.layout.spinner_item_row,
            DTHList!!,
            "d"
        )
        oprlist!!.adapter = spinnerAdapter
    }

    /**
     * Only request code 89 with RESULT_OK resets the form; other codes and results leave
     * everything as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == dthactivation_cutomer_code) {
            if (resultCode == Activity.RESULT_OK) {
                clearAllVariable()
                refereshAllSpinner()
            }
        }
    }

    /**
     * Resets the shared selection state: lists to null, every id to empty, the connection count
     * back to "1", and the offer panel hidden. Called after a successful DATR reply and from
     * onActivityResult, each time followed by refereshAllSpinner.
     */
    private fun clearAllVariable(){
        bglArray = null
        lglArray = null
        ctlArray = null
        offerArray = null
        BaseActivity.Constvalue.dthactivation_serviceid=""
        BaseActivity.Constvalue.dthactivation_boxtypeId=""
        BaseActivity.Constvalue.dthactivation_connectionId=""
        BaseActivity.Constvalue.dthactivation_languangeId=""
        BaseActivity.Constvalue.dthactivation_offerId=""
        BaseActivity.Constvalue.dthactivation_totalConnection="1"
        offer_layout!!.visibility = View.GONE
    }
    /**
     * Moves the operator spinner to its first entry and detaches the detail and offer adapters; if
     * the operator spinner was on another entry, the change fires its listener, which sets the
     * service id again and sends a new DAGBCL request.
     */
    private fun refereshAllSpinner(){
        oprlist!!.setSelection(0)
        spinnerboxType!!.adapter = null
        spinnerconnectionType!!.adapter = null
        spinnerlanguange!!.adapter = null
        spinnerofferPack!!.adapter = null
    }



}
