// The start command (README): runs the app in its host, Robolectric, against the stand-in server in
// stubs/server. It launches SplashActivity through the launcher intent, follows the activities it
// starts until the landing screen shows, prints that screen's texts and saves it as a PNG.
// Not a test: `mvn test` skips it; `mvn test -Dtest=AppHost` runs it.
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.provider.FirebaseInitProvider
import com.yk.marketanalysis.app.features.landing.LandingActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppHost {

    @Test
    fun run() {
        val server = StubServer.start(0, 0)
        System.setProperty("api.base.url", server.baseUrl())
        System.setProperty("pusher.host", "127.0.0.1")
        System.setProperty("pusher.port", server.pusherPort().toString())
        val app = RuntimeEnvironment.getApplication()
        // Android creates the manifest's content providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        var intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: AppCompatActivity? = null
        for (step in 0 until 500) {
            if (activity == null || shadowOf(activity).nextStartedActivity?.also { intent = it } != null) {
                val next = Class.forName(intent.component!!.className).asSubclass(AppCompatActivity::class.java)
                activity = Robolectric.buildActivity(next, intent).setup().get()
                if (activity is LandingActivity) break
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        val root = activity!!.window.decorView
        println("ACTIVITY ${activity.javaClass.name}")
        printTexts(root)
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1520, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1520)
        val bitmap = Bitmap.createBitmap(720, 1520, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/app-host.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT ${out.absolutePath}")
        server.stop()
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("TEXT ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
