/*
 * Serves one PNG from a loopback HttpServer that is started once for the class and stopped after
 * it. Each test calls ImageDownloader.getInstance().download on a freshly sized ImageView. With a
 * real URL, the test idles until the view holds a BitmapDrawable and checks that the requested
 * scale type was applied. With an empty URL, it expects the default resource right away, without
 * idling, so the default is set inside the download call itself.
 */
package com.letv.core.download.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.letv.core.BaseApplication;
import com.letv.shortvideo.android.testing.TestServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;

/** ImageDownloader puts a picture from a URL into an ImageView, and the default where there is none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ImageDownloaderTest {

    /** A 2x2 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");

    /**
     * Shared by all tests: created and started in images, stopped in stop.
     */
    private static HttpServer sImages;

    @BeforeClass
    public static void images() throws Exception {
        // Binds to loopback on port 0 so the system picks a free port; the tests build their URLs
        // from the bound port.
        sImages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        sImages.createContext("/cover.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The declared content length equals the array's length, so the client reads exactly
            // the PNG's bytes.
            exchange.sendResponseHeaders(200, PNG.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PNG);
            }
        });
        sImages.start();
    }

    @AfterClass
    public static void stop() {
        sImages.stop(0);
    }

    private static ImageView laidOutImageView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Gives the view 48 by 48 bounds, as after a layout pass, instead of zero size.
        view.layout(0, 0, 48, 48);
        return view;
    }

    @Test
    public void aPictureFromAUrlEndsUpInTheImageView() {
        ImageView view = laidOutImageView();
        String url = "http://127.0.0.1:" + sImages.getAddress().getPort() + "/cover.png";

        ImageDownloader.getInstance().download(view, url, android.R.color.darker_gray, ImageView.ScaleType.FIT_XY);

        // The bitmap arrives asynchronously, so idleUntil keeps running loopers until the view's
        // drawable is a BitmapDrawable.
        TestServer.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 0);
        assertEquals(ImageView.ScaleType.FIT_XY, view.getScaleType());
    }

    @Test
    public void anEmptyUrlShowsTheDefault() {
        ImageView view = laidOutImageView();

        ImageDownloader.getInstance().download(view, "", android.R.drawable.ic_menu_report_image);

        // The shadow records the resource id the drawable was created from, which identifies the
        // default image.
        assertEquals(android.R.drawable.ic_menu_report_image, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
