/*
 * Runs the main screen: onCreate copies rows of table tab from the database opened through
 * DatabaseHelper into the shared itemList, shows them through ItemAdapter, subscribes to a
 * messaging topic while the subscribed flag is false or absent, and starts loading a banner and a
 * native ad. The drawer menu shares or rates the app, opens store pages, and offers a theme picker
 * and an info dialog. Back closes an open drawer first; otherwise it shows an exit dialog built
 * from stored text, or an exit dialog holding the native ad once one has loaded, or runs the
 * default back action. dbHelper is opened in onCreate and closed in onDestroy.
 */
package bek.tj.ayollar_fiqhi

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import app.adapter.DatabaseHelper
import app.adapter.DialogDismissListener
import app.adapter.ExitClickListener
import app.adapter.ItemAdapter
import app.adapter.ListItem
import app.adapter.SubscribeListener
import app.ui.BannerAdHelper
import app.ui.DarkModeOptionClickListener
import app.ui.DialogCloseClickListener
import app.ui.DismissClickListener
import app.ui.NativeAdLoadListenerImpl
import app.util.getColorFromAttr
import java.io.IOException

class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both are set in onCreate; database is read only there, and dbHelper is closed in onDestroy.
     */
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var database: SQLiteDatabase

    /**
     * Filled by the callback given to NativeAdLoadListenerImpl in onCreate; while it is null and
     * no exit text is stored, back runs the default action.
     */
    private var nativeAd: com.yandex.mobile.ads.nativeads.NativeAd? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so every view created afterwards uses it; the
        // NoActionBar variant leaves room for the toolbar installed as action bar below.
        setTheme(R.style.Theme_Main_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // The toggle ties the drawer to the toolbar's navigation button; syncState matches its
        // icon to the drawer's current open or closed state.
        val toggle: ActionBarDrawerToggle = ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)
        // createDatabase runs before writableDatabase is requested; an IOException from it is
        // rethrown as an Error, so startup does not continue.
        dbHelper = DatabaseHelper(this)
        try {
            dbHelper.createDatabase()
        } catch (ioe: IOException) {
            throw Error("UnableToUpdateDatabase")
        }
        database = try {
            dbHelper.writableDatabase
        } catch (sqle: SQLException) {
            throw sqle
        }
        // Being in the companion object, the list outlives this instance and is replaced by a new
        // one each time onCreate runs.
        itemList = ArrayList()
        // Only columns 1 and 2 of each row are kept, passed in that order to ListItem, and column
        // 0 is skipped. The loop runs from the first row until isAfterLast, so an empty table
        // leaves itemList empty.
        val cursor = database.rawQuery("SELECT * FROM tab", null)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            itemList.add(
                ListItem(
                    cursor.getString(1), cursor.getString(2)
                )
            )
            cursor.moveToNext()
        }
        cursor.close()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        // Tells RecyclerView that changes to the adapter's content do not change its own size,
        // letting it skip a full relayout when items change.
        recyclerView.setHasFixedSize(true)
        // false keeps the normal, non-reversed order.
        recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerView.adapter = ItemAdapter(itemList, this)
        // The subscription is requested only while the subscribed flag in pref is false or absent;
        // SubscribeListener receives these preferences and the value 0 when the request completes.
        val preferences = getSharedPreferences("pref", Context.MODE_PRIVATE)
        if (!preferences.getBoolean("subscribed", false)) {
            FirebaseMessaging.getInstance()
                .subscribeToTopic("ayollar_fiqhi")
                .addOnCompleteListener(SubscribeListener(preferences, 0))
        }

        val banner = resources.getString(R.string.yandex_ban_main_id)
        BannerAdHelper.loadBanner(
            this,
            banner,
            findViewById<ViewGroup>(R.id.frameLayout)
        )

        // The ad loads asynchronously and the callback stores it in nativeAd, so a back press
        // before loading finishes takes the path without an ad.
        val native = resources.getString(R.string.yandex_native_id)
        NativeAdLoader(this).apply {
            setNativeAdLoadListener(
                NativeAdLoadListenerImpl { ad ->
                    nativeAd = ad
                }
            )
        }.loadAd(NativeAdRequestConfiguration.Builder(native).build())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        // The settings action shows the same info_dialog as the infodastur drawer item; the event
        // still goes on to the superclass, whose result is returned.
        if (id == R.id.action_settings) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background leaves only the layout's own drawing visible around
            // the dialog content.
            if (dialog.window != null) dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.setContentView(R.layout.info_dialog)
            dialog.show()
        }

        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.tavsiya -> {
                // Shares a store link built from this app's package name, with the app name as
                // subject, through the system chooser.
                val intent = Intent(Intent.ACTION_SEND)
                val appPackageName = packageName
                intent.type = "text/plain"
                val shareBody = "https://play.google.com/store/apps/details?id=$appPackageName"
                val shareSubject = resources.getString(R.string.app_name)
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                intent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(intent, "Share via"))
            }

            R.id.baho -> {
                val appPackageName = packageName
                // The market scheme targets an installed store app; when no activity can handle
                // it, the same details page is opened over the web instead.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (ignored: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
            }

            // Opens the developer page with the same store-app-then-web fallback as the rating
            // item.
            R.id.other -> try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://dev?id=YOUR_DEVELOPER_ID")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")
                    )
                )
            }

            R.id.dark_mode -> {
                // The picker is built from bottom_sheet_dark_mode and marks the current choice
                // stored as ui_mode in theme_prefs_key.
                val bottomSheetDarkMode = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
                bottomSheetDarkMode.requestWindowFeature(Window.FEATURE_NO_TITLE)
                if (bottomSheetDarkMode.window != null) bottomSheetDarkMode.window!!
                    .setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )
                bottomSheetDarkMode.setContentView(R.layout.bottom_sheet_dark_mode)
                val sharedPreferences = getSharedPreferences(
                    "theme_prefs_key",
                    Context.MODE_PRIVATE
                )
                // A missing ui_mode becomes an empty string, and any value other than Dark or
                // Light, that empty one included, checks and tints the system option. For example,
                // Light checks rbtnLightMode and tints it with orange600.
                val selectedOption =
                    sharedPreferences.getString("ui_mode", "") ?: ""
                if (selectedOption == "Dark") {
                    if (bottomSheetDarkMode.findViewById<MaterialRadioButton>(R.id.rbtnDarkMode)!=null)
                    bottomSheetDarkMode.findViewById<MaterialRadioButton>(R.id.rbtnDarkMode)!!
                        .setChecked(true)
                    bottomSheetDarkMode.findViewById<MaterialRadioButton>(R.id.rbtnDarkMode)?.buttonTintList =
                        ColorStateList.valueOf(this.getColorFromAttr(R.attr.orange600))
                } else if (selectedOption == "Light") {
                    bottomSheetDarkMode.findViewById<MaterialRadioButton>(R.id.rbtnLightMode)
                        ?.setChecked(true)
                    bottomSheetDarkMode.findViewById<MaterialRadioButton>(R.id.rbtnLightMode)?.buttonTintList =
                        ColorStateList.valueOf(this.getColorFromAttr(R.attr.orange600))
                } else {
                    bottomSheetDarkMode.findViewById<MaterialRadioButton>(R.id.rbtnSystemMode)
                        ?.setChecked(true)
                    bottomSheetDarkMode.findViewById<MaterialRadioButton>(R.id.rbtnSystemMode)?.buttonTintList =
                        ColorStateList.valueOf(this.getColorFromAttr(R.attr.orange600))
                }
                // One listener instance is set on all three option rows.
                val darkModeOptionClickListener =
                    DarkModeOptionClickListener(bottomSheetDarkMode, this)
                bottomSheetDarkMode.findViewById<View>(R.id.llSystemMode)
                    ?.setOnClickListener(
                        darkModeOptionClickListener
                    )
                bottomSheetDarkMode.findViewById<View>(R.id.llDarkMode)?.setOnClickListener(
                    darkModeOptionClickListener
                )
                bottomSheetDarkMode.findViewById<View>(R.id.llDayMode)?.setOnClickListener(
                    darkModeOptionClickListener
                )
                bottomSheetDarkMode.show()
            }

            R.id.infodastur -> {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                if (dialog.window != null) dialog.window!!.setBackgroundDrawable(
                    ColorDrawable(
                        Color.TRANSPARENT
                    )
                )
                dialog.setContentView(R.layout.info_dialog)
                dialog.show()
            }
        }
        // Every drawer item, handled or not, closes the drawer and returns true, which marks the
        // item as selected.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    public override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // An open drawer consumes the back press; an exit path runs only when it is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            // A non-empty title in the app preferences selects the text exit dialog, filled from
            // title, message and bottom_title. The !! relies on getString returning the empty
            // default when the key is absent.
            val prefs = getSharedPreferences("app", Context.MODE_PRIVATE)
            val title = prefs.getString("title", "")
            if (title!!.length > 0) {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                if (dialog.window != null) dialog.window!!.setBackgroundDrawable(
                    ColorDrawable(
                        Color.TRANSPARENT
                    )
                )
                dialog.setContentView(R.layout.exit_dialog)
                dialog.findViewById<TextView>(R.id.tvAppNameExitDialog)
                    .text = prefs.getString("title", "")
                dialog.findViewById<TextView>(R.id.tvAppDescExitDialog)
                    .text = prefs.getString("message", "")
                dialog.findViewById<TextView>(R.id.bottom_title)
                    .text = prefs.getString("bottom_title", "")
                dialog.findViewById<ImageView>(R.id.btnOK)
                    .setOnClickListener(ExitClickListener(this, dialog, prefs))
                dialog.findViewById<ImageView>(R.id.btnCancel)
                    .setOnClickListener(DialogDismissListener(this, dialog))
                dialog.show()
            } else {
                // Without stored exit text, the ad exit dialog is used only if an ad has loaded;
                // otherwise the default back action runs at once.
                if (nativeAd != null) {
                    // Inflated with no parent because it is added to the dialog's cardAd container
                    // further down.
                    val nativeAdView = layoutInflater.inflate(R.layout.yandex_native_adview_main, null) as com.yandex.mobile.ads.nativeads.NativeAdView
                    // Each asset view of the ad layout is registered by id so that bindNativeAd
                    // can fill it.
                    val nativeAdViewBinder = NativeAdViewBinder.Builder(nativeAdView)
                        .setAgeView(nativeAdView.findViewById(R.id.age))
                        .setBodyView(nativeAdView.findViewById(R.id.body))
                        .setCallToActionView(nativeAdView.findViewById(R.id.call_to_action))
                        .setDomainView(nativeAdView.findViewById(R.id.domain))
                        .setFaviconView(nativeAdView.findViewById(R.id.favicon))
                        .setIconView(nativeAdView.findViewById(R.id.icon))
                        .setMediaView(nativeAdView.findViewById(R.id.media))
                        .setPriceView(nativeAdView.findViewById(R.id.price))
                        .setRatingView(nativeAdView.findViewById(R.id.rating))
                        .setReviewCountView(nativeAdView.findViewById(R.id.review_count))
                        .setSponsoredView(nativeAdView.findViewById(R.id.sponsored))
                        .setTitleView(nativeAdView.findViewById(R.id.title))
                        .setWarningView(nativeAdView.findViewById(R.id.warning))
                        .build()

                    // If binding throws NativeAdException, no dialog is shown and the default back
                    // action runs instead.
                    try {
                        nativeAd!!.bindNativeAd(nativeAdViewBinder)
                        // The ad view is made visible only after binding has succeeded.
                        nativeAdView.visibility = View.VISIBLE
                        val dialog = Dialog(this@MainActivity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.setContentView(R.layout.exit_ad_dialog)
                        // The lambda calls the superclass onBackPressed rather than this override,
                        // so exiting runs the default back action without showing this dialog
                        // again.
                        dialog.findViewById<View>(R.id.tvExit)
                            .setOnClickListener(DialogCloseClickListener(dialog) {
                                super@MainActivity.onBackPressed()
                            })
                        dialog.findViewById<View>(R.id.tvCancel)
                            .setOnClickListener(DismissClickListener(dialog, 1))
                        dialog.findViewById<CardView>(R.id.cardAd)
                            .addView(nativeAdView)
                        dialog.show()
                    } catch (e: NativeAdException) {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * dbHelper is closed before super.onDestroy; it is a lateinit set in onCreate.
     */
    override fun onDestroy() {
        dbHelper.close()
        super.onDestroy()
    }

    companion object {
        /**
         * Reachable as MainActivity.itemList without an instance; reading it before onCreate first
         * assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var itemList: MutableList<ListItem>
    }
}
