/*
 * Robolectric tests of MainActivity as a user meets it. They cover the chapter list read from the
 * shipped database, opening a chapter, the drawer actions, the back button with its exit dialogs,
 * the topic subscription and the banner. start runs full setup and then idles the main looper, so
 * work posted during creation, such as ad loads, has answered before a test looks. select relies
 * on runFrames so that the drawer's animations advance. resetNightMode restores the global night
 * mode after each test, so one test's dark-mode choice does not carry into the next.
 */
package bek.tj.ayollar_fiqhi

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DatabaseHelper
import app.adapter.SubscribeListener
import app.ui.BannerAdHelper
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowView
import tj.yoqub.test_library.Main2Activity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The Play Store web page of this package: share sends it, and rate falls back to it.
     */
    private val store = "https://play.google.com/store/apps/details?id=bek.tj.ayollar_fiqhi"

    private fun prefs(name: String): SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences(name, 0)

    /** Starts the app as its launcher does and lets the main looper run what it posted. */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup leaves posted work, such as ad loads, waiting on the paused main looper until it
        // is idled here.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Runs animation frames, drawing the window as a screen would: Robolectric draws none itself. */
    private fun runFrames(activity: MainActivity) {
        val window = activity.window.decorView
        // The bitmap takes the size of the laid-out window.
        val canvas = Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888))
        // This gives the main looper 500 ms in all, in ten steps of 50 ms, with a draw after each
        // step.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            window.draw(canvas)
        }
    }

    /** Picks an item in the open drawer, and checks that the drawer closes. */
    private fun select(activity: MainActivity, id: Int) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Passing false opens the drawer at once, without animation.
        drawer.openDrawer(GravityCompat.START, false)
        runFrames(activity)
        // performIdentifierAction runs the same handler as tapping the item with this id.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        runFrames(activity)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    private fun titles(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Only rows that have been laid out are children, so this reads the titles on screen, not
        // the whole adapter.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tt).text.toString() }
    }

    @After
    fun resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun listShowsTheShippedChaptersInOrder() {
        // These three titles come from the database shipped in assets.
        assertEquals(listOf("1. Taharat", "2. Namoz", "3. Ro'za"), titles(start()))
    }

    @Test
    fun rowOpensItsChapterAndTheCloseControlFinishesIt() {
        val activity = start()
        // Index 1 is the second row, so the chapter opened should be "2. Namoz".
        activity.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(1).performClick()
        // Robolectric records the started intent instead of launching it; the chapter screen is
        // then built from that same intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Main2Activity::class.java.name, intent.component!!.className)
        val chapter = Robolectric.buildActivity(Main2Activity::class.java, intent).setup().get()
        assertEquals("2. Namoz", chapter.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Placeholder text of the second chapter.", chapter.findViewById<TextView>(R.id.tvText).text.toString())
        chapter.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(chapter.isFinishing)
    }

    @Test
    fun aDatabaseAlreadyThereIsNotCopiedOver() {
        val file = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DB_NAME)
        file.parentFile!!.mkdirs()
        // A database created here, before start, must survive: createDatabase sees the file and
        // skips the copy, so only the row Kept is listed.
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE tab (id INTEGER PRIMARY KEY, title TEXT, text TEXT)")
            it.execSQL("INSERT INTO tab (title, text) VALUES (?, ?)", arrayOf("Kept", "Kept text"))
        }
        assertEquals(listOf("Kept"), titles(start()))
    }

    @Test
    fun theDatabaseClosesWhenTheActivityIsDestroyed() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Reflection reads the private field database, so renaming that field breaks this test.
        val field = MainActivity::class.java.getDeclaredField("database").apply { isAccessible = true }
        val database = field.get(controller.get()) as SQLiteDatabase
        // destroy runs onDestroy, which must close the database for isOpen to turn false.
        controller.destroy()
        assertFalse(database.isOpen)
    }

    @Test
    fun infoDialogOpensFromTheToolbarAndFromTheDrawer() {
        val activity = start()
        val info = activity.getString(R.string.info_text)
        // clickMenuItem fires the toolbar item as onOptionsItemSelected would.
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        // innerText gathers the text of every view in the dialog's window, so the info text may
        // sit anywhere in the dialog's layout.
        assertTrue(ShadowView.innerText(ShadowDialog.getLatestDialog().window!!.decorView).contains(info))
        // Dismissing it here means the isShowing check below can only pass for a new dialog opened
        // from the drawer.
        ShadowDialog.getLatestDialog().dismiss()
        select(activity, R.id.infodastur)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowView.innerText(ShadowDialog.getLatestDialog().window!!.decorView).contains(info))
    }

    @Test
    fun shareSendsTheStoreLink() {
        val activity = start()
        select(activity, R.id.tavsiya)
        // Share goes through a chooser; the chooser's EXTRA_INTENT carries the ACTION_SEND intent,
        // with the store link as its text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The market link opens; with no app for market:// (ActivityNotFoundException), the web page does. */
    private fun assertOpensMarketOrElseTheWeb(id: Int, market: String, web: String) {
        val activity = start()
        select(activity, id)
        assertEquals(market, shadowOf(activity).nextStartedActivity.dataString)
        // From here on, startActivity throws ActivityNotFoundException for any intent that nothing
        // resolves, which sends the app to its web fallback.
        shadowOf(activity.application).checkActivities(true)
        // Only the web intent gets a resolver, an activity in the package named browser, so only
        // the fallback can start.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        )
        select(activity, id)
        assertEquals(web, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun rateOpensTheMarketOrElseTheStorePage() {
        assertOpensMarketOrElseTheWeb(R.id.baho, "market://details?id=bek.tj.ayollar_fiqhi", store)
    }

    @Test
    fun otherAppsOpensTheDeveloperPage() {
        assertOpensMarketOrElseTheWeb(
            R.id.other,
            "market://dev?id=YOUR_DEVELOPER_ID",
            "http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"
        )
    }

    @Test
    fun darkModeSheetChecksTheSavedOptionAndATapAppliesAndSavesIt() {
        // On a fresh run no mode is saved, so the system-default option starts checked.
        select(start(), R.id.dark_mode)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.findViewById<RadioButton>(R.id.rbtnSystemMode)!!.isChecked)
        // llDarkMode is the dark option's row. Tapping the row, not the radio button, must close
        // the sheet, apply MODE_NIGHT_YES and save "Dark" under ui_mode.
        sheet.findViewById<View>(R.id.llDarkMode)!!.performClick()
        assertFalse(sheet.isShowing)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("Dark", prefs("theme_prefs_key").getString("ui_mode", null))

        // A second start reads the saved choice back, so the dark option is now checked and
        // tinted.
        select(start(), R.id.dark_mode)
        val dark = (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<RadioButton>(R.id.rbtnDarkMode)!!
        assertTrue(dark.isChecked)
        // toInt turns 0xFFFB8C00 into a negative Int, matching the signed colour ints that
        // ColorStateList returns.
        assertEquals(0xFFFB8C00.toInt(), dark.buttonTintList!!.defaultColor)
    }

    @Test
    fun backClosesAnOpenDrawerFirst() {
        val activity = start()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        runFrames(activity)
        // With the drawer open, back must only close the drawer; the activity must not finish.
        activity.onBackPressed()
        runFrames(activity)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
    }

    /** The shown dialog's cancel control only closes it; on the next back, its exit control leaves. */
    private fun cancelStaysAndExitLeaves(activity: MainActivity, cancel: Int, exit: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(cancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
        // Back is pressed again after cancelling, and the dialog is fetched anew because it may be
        // a new instance.
        activity.onBackPressed()
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<View>(exit).performClick()
        assertFalse(again.isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backShowsTheStoredExitMessage() {
        // commit writes synchronously, so the three texts are in the file app before the activity
        // reads them at start.
        prefs("app").edit().putString("title", "Title").putString("message", "Message")
            .putString("bottom_title", "Bottom").commit()
        val activity = start()
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Title", dialog.findViewById<TextView>(R.id.tvAppNameExitDialog).text.toString())
        assertEquals("Message", dialog.findViewById<TextView>(R.id.tvAppDescExitDialog).text.toString())
        assertEquals("Bottom", dialog.findViewById<TextView>(R.id.bottom_title).text.toString())
        // The message dialog is shown even though start has let the native ad load; its controls
        // are btnCancel and btnOK, not the ad dialog's tvCancel and tvExit.
        cancelStaysAndExitLeaves(activity, R.id.btnCancel, R.id.btnOK)
    }

    @Test
    fun backShowsTheLoadedNativeAd() {
        val activity = start()
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        // cardAd holds the NativeAdView as its first child; "Ad" is the title that
        // NativeAd.bindNativeAd writes.
        val ad = dialog.findViewById<CardView>(R.id.cardAd).getChildAt(0) as NativeAdView
        assertEquals("Ad", ad.findViewById<TextView>(R.id.title).text.toString())
        cancelStaysAndExitLeaves(activity, R.id.tvCancel, R.id.tvExit)
    }

    @Test
    fun backExitsWhenNoAdHasLoadedYet() {
        // resume() leaves the main looper unrun, so the ad that it would deliver has not arrived.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        // With no ad loaded and no stored message, back finishes at once.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backExitsWhenTheLoadedAdCannotBeBound() {
        val activity = start()
        val field = MainActivity::class.java.getDeclaredField("nativeAd").apply { isAccessible = true }
        // The private field nativeAd is replaced by an ad whose binding throws; back must then
        // finish and not fail.
        field.set(activity, object : NativeAd() {
            override fun bindNativeAd(binder: NativeAdViewBinder) = throw NativeAdException("Bind failed")
        })
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstStartSubscribesToTheTopic() {
        start()
        // The subscription task succeeds at once, so after start the flag must be set in the file
        // named pref.
        assertTrue(prefs("pref").getBoolean("subscribed", false))
    }

    @Test
    fun aFailedSubscriptionStoresNothing() {
        val prefs = prefs("pref")
        // Tasks.forException gives a task that has already failed, and onComplete is called
        // directly, without the looper.
        SubscribeListener(prefs, 0).onComplete(Tasks.forException(Exception("offline")))
        assertFalse(prefs.contains("subscribed"))
    }

    @Test
    fun bannerShowsOnceLoadedAndAFailedLoadLeavesTheContainer() {
        val activity = start()
        val frame = activity.findViewById<ViewGroup>(R.id.frameLayout)
        // After start the banner has loaded, so its container is visible and holds the
        // BannerAdView.
        assertEquals(View.VISIBLE, frame.visibility)
        assertTrue(frame.getChildAt(0) is BannerAdView)

        val empty = FrameLayout(activity).apply { visibility = View.GONE }
        // An empty ad unit id makes BannerAdView.loadAd report a failure once the looper runs; the
        // failure must leave the container empty and hidden.
        BannerAdHelper.loadBanner(activity, "", empty)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, empty.childCount)
        assertEquals(View.GONE, empty.visibility)
    }
}
