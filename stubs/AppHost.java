/*
 * The app's host here, in place of a device: Robolectric runs Main through to ViewPage against the
 * feed stand-in, and prints the list's rows.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenribex.winxclub.Main;
import com.zenribex.winxclub.R;
import com.zenribex.winxclub.ViewPage;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	// Starts the feed stand-in as the proxy of the app's http URLs.
	public static HttpServer serve(String catalogue) throws IOException {
		HttpServer server = FeedServer.start(Paths.get(catalogue));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	// Runs the main looper until done holds, five seconds at most.
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	// Starts Main as the launcher does, until it starts the next activity.
	public static Activity startMain() throws InterruptedException {
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return main;
	}

	@Test
	public void run() throws Exception {
		HttpServer server = serve("stubs/catalogue.tsv");
		Activity page = Robolectric.buildActivity(ViewPage.class, shadowOf(startMain()).getNextStartedActivity()).setup().get();
		ListView list = (ListView) page.findViewById(R.id.listview);
		waitFor(() -> false);
		for (int row = 1; row < list.getChildCount(); row++) {
			View item = list.getChildAt(row);
			System.out.println(((TextView) item.findViewById(R.id.name)).getText() + ", thumbnail "
					+ ((ImageView) item.findViewById(R.id.thumb)).getDrawable().getIntrinsicWidth() + " px wide");
		}
		server.stop(0);
	}
}
