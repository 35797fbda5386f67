/*
 * Shows the services of one service type as a two-column grid, reading them from a local SQLite
 * table and filling that table from a web service when it holds nothing for the type. onCreate
 * reads prefix, sertype and pagenm from the launching Intent and loads the rows through
 * getUtilityServices. Only when that comes back empty does it call GetServiceList, whose callback
 * hands the JSON to Setservices, which rewrites the table and reads it again. The on-page EditText
 * and the toolbar SearchView each filter with a LIKE query on the same table once three characters
 * are typed; clearing the text shows the shared oprArray again, so every path that refills
 * oprArray also changes what a cleared search restores.
 */
package com.obdero

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.obdero.Adapter.AdapterServiceList
import com.obdero.databinding.OperatorListpageBinding

import org.json.JSONArray
import org.json.JSONObject

class OperatorListPage : LocationActivity() {

    /**
     * Never updated in place: each rebuild of the grid (load, search match, cleared search)
     * assigns a new AdapterServiceList here and sets it on servicelistrv.
     */
    lateinit var OthermAdapter: AdapterServiceList
    lateinit var bindings: OperatorListpageBinding

    private var longitude: String = ""
    var latitude: String? = ""
    var accuracy: String? = ""

    var PERMISSIONS: Array<String>? = null
    var locationManager: LocationManager? = null
    lateinit var arrayAdapter: ArrayAdapter<String>

    /**
     * Holds the full list for sertype, not the filtered one; getUtilityServices and the web
     * callback overwrite it, and both clear-text paths redraw the grid from it.
     */
    var oprArray: ArrayList<ServiceListGeSe>? = ArrayList()
    var otherutility: Int = 0
    /**
     * Set to db.sqtable_OperatorList in onCreate; getUtilityServices, Setservices and the
     * SearchView query all read it, so it must be assigned before any of them runs.
     */
    var tableNm: String = ""
    var search_operator: EditText? = null
    lateinit var db: DatabaseHelper
    /**
     * Filled from Intent extras in onCreate. sertype filters every query, prefix decides
     * visibility and plans links, and pagenm goes to the toolbar title and to each adapter.
     */
    var sertype: String = ""
    var prefix: String = ""
    var pagenm: String = ""

    private var location: Location? = null

    var provider: kotlin.String? = null
    private var criteria: Criteria? = null
    var locationUtility: EasyLocationUtility? = null
    var permissionHelper: PermissionHelper? = null

    /**
     * The steps run in a fixed order: toolbar and database, then Intent extras, then tableNm, then
     * the cached or remote load, then the search listener. The load at the end of this block needs
     * both sertype and tableNm already set.
     */
    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = OperatorListpageBinding.inflate(layoutInflater)

        setUpWithView(bindings.root)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.operList))
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }
        // Gives DatabaseHelper a non-empty database name by falling back to the app_name string
        // resource when the shared value is empty.
        if (CommonGeSe.GeSe.app_name == "")
            CommonGeSe.GeSe.app_name = resources.getString(com.norvalia.R.string.app_name)
        db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        val intent: Intent = intent

        // Calling toString on a missing extra yields the four letters null, not an empty string,
        // so the prefix and sertype comparisons below simply fail to match.
        prefix = intent.getStringExtra("prefix").toString()
        sertype = intent.getStringExtra("sertype").toString()
        pagenm = intent.getStringExtra("pagenm").toString()
        settooltitle(pagenm)
        search_operator = findViewById(R.id.dialog_et_operator)

        val mActivity: Activity = this
        // Keeps the soft keyboard closed when the screen opens, even though the search field may
        // take focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        //using requestpermission the permissions
        if (!hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Both storage permissions are requested together under request code 1 whenever
            // hasPermissions reports that they are not granted.
            ActivityCompat.requestPermissions(mActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        }
        // The match ignores case, so both pr and PR hide the field. The TextWatcher below is still
        // attached because the view itself is not null.
        if (prefix.equals("pr", false)) {
            search_operator!!.setVisibility(View.GONE)
        }

        if (prefix.equals("d", false)) {
            search_operator!!.setVisibility(View.GONE)
        }
        otherutility = 0
        tableNm = db.sqtable_OperatorList
        // When rows exist, this first call has already replaced oprArray; the second call reads
        // the table again and assigns the same contents.
        if (getUtilityServices(this@OperatorListPage, sertype).size > 0) {
            oprArray = getUtilityServices(this@OperatorListPage, sertype)
            if (oprArray != null) {
                setserviceadapter(oprArray!!)
            }
        } else {
            // Reached only when nothing of sertype is cached. The callback runs Setservices, which
            // stores the response in the table and returns the rows of sertype.
            CommonWebservice(this@OperatorListPage, "<REQTYPE>GSL</REQTYPE>", "GetServiceList", "service.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    // Setservices returns null on a nonzero STCODE or a parse exception, which
                    // leads to the Empty Data toast. An empty list goes to setserviceadapter
                    // instead, which shows the not-found view.
                    oprArray = Setservices(jsonObject, sertype)
                    if (oprArray != null) {
                        setserviceadapter(oprArray!!)
                    } else {
                        toastValidationMessage(this@OperatorListPage, "Empty Data", com.norvalia.R.drawable.error)
                    }
                }
            })

        }

        if (search_operator != null) {
            search_operator!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    search_operator!!.setFocusable(true)
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    val textlength = s.toString().length
                    if (oprArray != null) {
                        // Queries start at three characters. For example, typing ab leaves the
                        // grid unchanged, while abc runs the LIKE query; the clearing case is
                        // handled in afterTextChanged.
                        if (textlength >= 3) {
                            var objCursor: Cursor? = null
                            try {
                                // single quotes are doubled so the typed text stays inside the SQL literal
                                val searchText = s.toString().replace("'", "''")
                                // Matches the typed text anywhere in the service name, limited to
                                // rows of sertype. For example, abc becomes like '%abc%' AND the
                                // type column equals the quoted sertype.
                                objCursor = db.getData("Select * From " + db.sqtable_OperatorList + " Where " + db.COLUMN_ServiceName + " like " + "'%" + searchText + "%'" + "AND " + db.COLUMN_Servicetype + "=" + sqlLiteral(sertype), db.sqtable_OperatorList)
                                val arr_otherUtility = ArrayList<ServiceListGeSe>()
                                // Stays empty unless prefix is pr, so for every other prefix each
                                // search result carries an empty plans link.
                                var PlansLink: String = ""
                                if (objCursor != null && objCursor!!.getCount() > 0) {
                                    objCursor!!.moveToFirst()
                                    do {
                                        val oprid = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_OperatorId))
                                        val srvname = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_ServiceName))
                                        val smscode = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_SMSCode))
                                        val SrvcId = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_ServiceId))
                                        if (prefix.equals("pr", ignoreCase = true))
                                            PlansLink = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_PLANS_LINK))
                                        val colobj = ServiceListGeSe()
                                        colobj.setServiceName(srvname)
                                        colobj.setSMSCode(smscode)
                                        colobj.setOprID(oprid)
                                        colobj.setServiceId(SrvcId)
                                        colobj.setPlansLink(PlansLink)

                                        colobj.setServiceTypeId(objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_Servicetype)))
                                        arr_otherUtility.add(colobj)
                                    } while (objCursor!!.moveToNext())
                                    // The grid is rebuilt from the matches alone. oprArray is not
                                    // touched, so clearing the field can still bring back the full
                                    // list.
                                    OthermAdapter = AdapterServiceList(this@OperatorListPage, arr_otherUtility, pagenm, prefix)
                                    bindings.servicelistrv.layoutManager = GridLayoutManager(this@OperatorListPage, 2)
                                    bindings.servicelistrv.itemAnimator = DefaultItemAnimator()
                                    bindings.servicelistrv.adapter = OthermAdapter
                                } else
                                    toastValidationMessage(this@OperatorListPage, "Operator Not Found,Please try after sometime or Invalid Operator Character", com.norvalia.R.drawable.error)
                            } catch (ex: Exception) {
                                // Failures while querying or reading columns are only printed; the
                                // grid keeps whatever it showed before.
                                ex.printStackTrace()
                            } finally {
                                // The cursor and the database are both closed after every search
                                // pass, whether it matched or not.
                                objCursor?.close()
                                db.close()
                            }
                        }
                    }

                }

                override fun afterTextChanged(s: Editable) {
                    // Runs after every edit, but acts only once the field is empty. It then
                    // rebuilds the grid from oprArray, and any exception raised while rebuilding
                    // is printed, not thrown.
                    if (search_operator!!.getText().toString().equals("") ){
                        try {
                            OthermAdapter = AdapterServiceList(this@OperatorListPage, oprArray!!, pagenm, prefix)
                            this@OperatorListPage.bindings.servicelistrv.layoutManager = GridLayoutManager(this@OperatorListPage, 2)
                            this@OperatorListPage.bindings.servicelistrv.itemAnimator = DefaultItemAnimator()
                            this@OperatorListPage.bindings.servicelistrv.adapter = OthermAdapter
                        }
                        catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                }
            })
        }

    }
    /**
     * Wraps a value as a quoted SQL literal and doubles any single quote inside it. For example,
     * O'Neil becomes 'O''Neil'.
     */
    private fun sqlLiteral(value: String): String {
        return "'" + value.replace("'", "''") + "'"
    }

    /**
     * An empty list shows the serviceNotFound view and leaves the adapter as it was. A non-empty
     * list hides that view and sets a new two-column adapter.
     */
    private  fun setserviceadapter(oprArray:ArrayList<ServiceListGeSe>) {
        if(oprArray.size>0) {
            bindings.serviceNotFound.setVisibility(View.GONE)
            OthermAdapter = AdapterServiceList(this@OperatorListPage, oprArray, pagenm, prefix)
            bindings.servicelistrv.layoutManager = GridLayoutManager(this@OperatorListPage, 2)
            bindings.servicelistrv.itemAnimator = DefaultItemAnimator()
            bindings.servicelistrv.adapter = OthermAdapter
        }else
        {
            bindings.serviceNotFound.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The search item is added only if oprArray already holds rows when the menu is built. If the
     * list arrives later from the web call, the menu shows no search item unless it is created
     * again.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (oprArray != null) {
            if (oprArray!!.size > 0) {
                // Inflate the menu; this adds items to the action bar if it is present.
                menuInflater.inflate(R.menu.search_services, menu)

                val searchItem = menu?.findItem(R.id.action_search)
                val searchManager = getSystemService(AppCompatActivity.SEARCH_SERVICE) as SearchManager

                var searchView: SearchView? = null
                if (searchItem != null) {
                    searchView = searchItem.actionView as SearchView
                }
                // The inner text field of the SearchView is looked up by the AppCompat id so its
                // hint and colours can be set to white.
                val editext = searchView!!.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                editext.hint = "Search Service"
                editext.setTextColor(resources.getColor(com.norvalia.R.color.white))
                editext.setHintTextColor(resources.getColor(com.norvalia.R.color.white))

                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Returning false leaves handling of the submit action to the SearchView;
                        // filtering happens only on text change.
                        return false
                    }

                    override fun onQueryTextChange(newText: String): Boolean {

                        // Uses the same three-character threshold as the on-page field. Text of
                        // one or two characters does nothing and still reports the change as
                        // handled.
                        if (newText.length >= 3) {
                            var objCursor: Cursor? = null
                            try {
                                // single quotes are doubled so the typed text stays inside the SQL literal
                                val searchText = newText.replace("'", "''")
                                // Builds the same name-and-type filter as the on-page search,
                                // using tableNm, which onCreate set to the same table.
                                objCursor = db.getData("Select * From $tableNm Where ${db.COLUMN_ServiceName} like '%$searchText%'AND ${db.COLUMN_Servicetype}=${sqlLiteral(sertype)}")
                                val arr_otherUtility = ArrayList<ServiceListGeSe>()
                                val arr_ShowOtherUtility = ArrayList<ServiceListGeSe>()
                                if (objCursor != null && objCursor.getCount() > 0) {
                                    objCursor!!.moveToFirst()
                                    do {
                                        val srvid = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_ServiceId))
                                        val srvname = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_ServiceName))
                                        val smscode = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_SMSCode))
                                        val svrTypeId = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_Servicetype))
                                        val oprid = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_OperatorId))
                                        val srvMode = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_Servicemode))
                                        val remarks = objCursor!!.getString(objCursor.getColumnIndex(db.COLUMN_Remarks))
                                        val ProductLink = objCursor!!.getString(objCursor.getColumnIndex(db.COLUMN_PLANS_LINK))
                                        val cuscareno = objCursor!!.getString(objCursor.getColumnIndex(db.COLUMN_OpeCuCare))
                                        val colobj = ServiceListGeSe()

                                        colobj.setServiceId(srvid)
                                        colobj.setServiceName(srvname)
                                        colobj.setSMSCode(smscode)
                                        colobj.setServicemode(srvMode)
                                        // The UB flag is read as an integer column, matching the
                                        // getInt read of UB when parsing the web response.
                                        colobj.setUBFlag(objCursor!!.getInt(objCursor!!.getColumnIndex(db.COLUMN_UB)))
                                        colobj.setServiceTypeId(svrTypeId)
                                        colobj.setOprID(oprid)
                                        colobj.setPlansLink(ProductLink)
                                        colobj.setOprcuscarno(cuscareno)
                                        arr_otherUtility.add(colobj)

                                    } while (objCursor!!.moveToNext())
                                    if(arr_otherUtility.size>0) {
                                        bindings.serviceNotFound.setVisibility(View.GONE)
                                         OthermAdapter = AdapterServiceList(this@OperatorListPage, arr_otherUtility, pagenm, prefix)
                                        bindings.servicelistrv.layoutManager = GridLayoutManager(this@OperatorListPage, 2)
                                        bindings.servicelistrv.itemAnimator = DefaultItemAnimator()
                                        bindings.servicelistrv.adapter = OthermAdapter
                                    }

                                } else
                                    toastValidationMessage(this@OperatorListPage, "Operator Not Found,Please try after sometime or Invalid Operator Character", com.norvalia.R.drawable.error)

                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            } finally {
                                objCursor?.close()
                                // As in the on-page search, the cursor and the database are closed
                                // after each query.
                                db.close()
                            }

                        } else if (newText == "") {

                            // Clearing the query restores the full list through setserviceadapter,
                            // which also switches the not-found view to match.
                            setserviceadapter(oprArray!!)
                        }

                        return true
                    }
                })
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * If the table already holds rows of servicetype, those are returned and the JSON is never
     * read. Otherwise STCODE 0 means success and STMSG carries the data; any other code shows
     * STMSG as a toast and returns null.
     */
    private fun Setservices(result: JSONObject, servicetype: String): ArrayList<ServiceListGeSe>? {

        if (getUtilityServices(this@OperatorListPage, servicetype).size > 0) {

            return getUtilityServices(this@OperatorListPage, servicetype)

        } else {
            val ServiceArr = ArrayList<ServiceListGeSe>()
            try {


                if (result.getInt("STCODE") == 0) {

                    // STMSG may be an array of records or a single record object. Both branches
                    // read the same nine fields, so a one-item response is handled like a
                    // one-element array.
                    if (result.get("STMSG") is JSONArray) {
                        val dataArray = result.getJSONArray("STMSG")
                        for (i in 0 until dataArray.length()) {
                            val dataobj = dataArray.getJSONObject(i)

                            val srvName = ServiceListGeSe()
                            srvName.setServiceId(dataobj.getString("SERVICEID"))
                            srvName.setOprID(dataobj.getString("OPERATORID"))
                            srvName.setServicemode(dataobj.getString("SERVICEMODE"))
                            srvName.setServiceName(dataobj.getString("SERVICENAME"))
                            srvName.setServicetype(dataobj.getString("SERVICETYPE"))
                            srvName.setSMSCode(dataobj.getString("SMSCODE"))
                            srvName.setPlansLink(dataobj.getString("LINK"))
                            srvName.setRemarks(dataobj.getString("REMARKS"))
                            srvName.setUBFlag(dataobj.getInt("UB"))

                            ServiceArr.add(srvName)

                        }// End of for loop
                    } else {
                        val dataobj = result.getJSONObject("STMSG")

                        val srvName = ServiceListGeSe()
                        srvName.setServiceId(dataobj.getString("SERVICEID"))
                        srvName.setOprID(dataobj.getString("OPERATORID"))
                        srvName.setServicemode(dataobj.getString("SERVICEMODE"))
                        srvName.setServiceName(dataobj.getString("SERVICENAME"))
                        srvName.setServicetype(dataobj.getString("SERVICETYPE"))
                        srvName.setSMSCode(dataobj.getString("SMSCODE"))
                        srvName.setPlansLink(dataobj.getString("LINK"))
                        srvName.setRemarks(dataobj.getString("REMARKS"))
                        srvName.setUBFlag(dataobj.getInt("UB"))
                        ServiceArr.add(srvName)

                    }
                    // The whole table is cleared and refilled, for every service type, but only
                    // when at least one record parsed. For example, if 10 records arrive and 3 are
                    // of servicetype, the table holds 10 and the method returns 3.
                    if (ServiceArr.size > 0) {
                        db.deleteData(tableNm)
                        db.saveRecord(tableNm, ServiceArr)
                    }
                    // Reading back through the table means the caller sees only rows of
                    // servicetype. If none of the parsed records match, the empty result leads to
                    // the not-found view.
                    return getUtilityServices(this@OperatorListPage, servicetype);
                } else {
                    toastValidationMessage(this@OperatorListPage, result.getString("STMSG"), com.norvalia.R.drawable.error)
                }
            } catch (ex: Exception) {
                // A missing key or a wrong value type in any record ends parsing here and returns
                // null, even when earlier records parsed without error.
                ex.printStackTrace()
            }
            return null;
        }


    }


    // Reads the cached services of the given type; a non-empty result also replaces oprArray.
    fun getUtilityServices(context: Context?, servicetype: String): ArrayList<ServiceListGeSe> {
        // Rows are selected by matching the service-type column against servicetype in tableNm, so
        // tableNm must already be set.
        val objCursor = db.getParticularRecord(tableNm, db.COLUMN_Servicetype, servicetype)

        val arr_otherUtility = java.util.ArrayList<ServiceListGeSe>()
        // A null or empty cursor yields an empty list and leaves oprArray as it was.
        if (objCursor != null && objCursor!!.getCount() > 0) {

            objCursor!!.moveToFirst()
            do {
                val srvid = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_ServiceId))
                val srvname = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_ServiceName))
                val smscode = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_SMSCode))
                val svrTypeId = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_Servicetype))
                val oprid = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_OperatorId))
                val srvMode = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_Servicemode))
                val remarks = objCursor!!.getString(objCursor!!.getColumnIndex(db.COLUMN_Remarks))
                val productLink = objCursor!!.getString(objCursor.getColumnIndex(db.COLUMN_PLANS_LINK))
                val cuscareno = objCursor!!.getString(objCursor.getColumnIndex(db.COLUMN_OpeCuCare))

                val colobj = ServiceListGeSe()
                colobj.setServiceId(srvid)
                colobj.setServiceName(srvname)
                colobj.setSMSCode(smscode)
                colobj.setServicemode(srvMode)
                // UB is stored as an integer flag, read from its own column in the same row.
                colobj.setUBFlag(objCursor!!.getInt(objCursor!!.getColumnIndex(db.COLUMN_UB)))
                colobj.setServiceTypeId(svrTypeId)
                colobj.setOprID(oprid)
                colobj.setRemarks(remarks)
                colobj.setPlansLink(productLink)
                colobj.setOprcuscarno(cuscareno)
                arr_otherUtility.add(colobj)
            } while (objCursor!!.moveToNext())
            oprArray = arr_otherUtility
        }
        // Only the cursor is closed here; the database stays open, unlike in the two search paths,
        // which close it after each query.
        objCursor?.close()
        return arr_otherUtility
    }


}
