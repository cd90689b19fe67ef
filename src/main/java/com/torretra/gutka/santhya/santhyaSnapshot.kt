/*
 * Seeds the local database with the santhya list on the first online launch, then hands over to
 * SanthyaAudios. onCreate sets up the toolbar and, only when a connection is present, checks the
 * shared-preferences flag "santhiya Added". If the flag is unset it calls printData; otherwise it
 * opens SanthyaAudios at once. printData parses the JSON array from AppConstants.santhya(),
 * rewrites each link's placeholder to DYNAMIC_DOMAIN, inserts each object into AppDatabase and
 * sets the flag so later launches skip the seeding. With no connection a dialog is shown instead.
 */
package com.torretra.gutka.santhya

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.torretra.gutka.R
import com.torretra.gutka.db.AppDatabase
import com.torretra.gutka.other.AppConstants

import java.util.ArrayList

import org.json.JSONArray

class santhyaSnapshot : AppCompatActivity() {
    var localDb: AppDatabase? = null
    /**
     * Collects each parsed object in printData, alongside the database insert.
     */
    var arrayList: ArrayList<SanthyaObject>? = null
    var newList: ArrayList<SanthyaObject>? = null
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    var TAG = "akj"
    var firebaseDatabase: FirebaseDatabase? = null
    var mDatabase: DatabaseReference? = null
    var progressDialog: ProgressDialog? = null
    var oe = "allEntries"
    var typeNames: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.snanpshot)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        editor = sharedPreferences!!.edit()

        localDb = AppDatabase(this, "ApplicationNew1.db", null, 5)
        arrayList = ArrayList<SanthyaObject>()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextColor(resources.getColor(R.color.black))
        val upArrow = toolbar.overflowIcon
        upArrow!!.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_ATOP)
        title = "Santhya"
        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)



        if (AppConstants.instance!!.checkConnection(this)) {
            // The santhya list is seeded into the local database only once
            if (!sharedPreferences!!.getBoolean("santhiya Added", false)) {
            printData()} else{
                val myIntent = Intent(this@santhyaSnapshot, SanthyaAudios::class.java)
                startActivity(myIntent)
                finish()
            }
        } else {
            noInternet()
        }
    }

    fun noInternet() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Please connect to the internet.")
        builder.setCancelable(true)
        builder.setPositiveButton(
                "Ok"
        ) { dialog, id ->dialog.cancel()
        finish() }
        val alert = builder.create()
        alert.show()
    }

    fun printData() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please wait..")
        progressDialog!!.show()
        try {
            val gson = Gson()
            val arr = JSONArray(AppConstants.santhya())
            for (i in 0..<arr.length()) {
                val jsonObject = arr.getJSONObject(i)
                val santhyaObject = gson.fromJson(jsonObject.toString(),  SanthyaObject::class.java)
                val link = santhyaObject.link
                // A link such as "$DYMAMIC_DOMAINa.mp3" becomes the DYNAMIC_DOMAIN URL followed by
                // "a.mp3", and a link without that exact text is kept unchanged.
                santhyaObject.link = link.replace("\$DYMAMIC_DOMAIN", DYNAMIC_DOMAIN.toString())
                arrayList!!.add(santhyaObject)
                localDb!!.writableDatabase
                localDb!!.insertSanthya(santhyaObject)
            }
            progressDialog!!.dismiss()
            // The flag is set only after every row has been inserted, and commit writes it
            // synchronously before the activity finishes.
            editor!!.putBoolean("santhiya Added", true).commit()
            val myIntent = Intent(this@santhyaSnapshot, SanthyaAudios::class.java)
            startActivity(myIntent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "setList: error due to : $e")
        }
    }
}
