/*
 * Shows each URL of a list in its own WebView row of a RecyclerView, with a progress bar tied to
 * page loading and support for a page's fullscreen custom view. Binding hands the URL at a
 * position to the holder, which loads it, and PageLoadClient shows the bar when a page starts and
 * hides it when it finishes. CustomVideoChromeClient swaps the WebView for the page's custom view
 * and back, keeping that view and its callback in holder fields and passing both events to the
 * optional listener. A row holds at most one custom view at a time.
 */
package app.ui.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.company.galvanex.R;

import java.util.List;

public class HighlightsVideoAdapter extends RecyclerView.Adapter<HighlightsVideoAdapter.VideoViewHolder> {
    /**
     * Optional, set through setListener; every use checks it for null, so without it custom view
     * events are handled only inside the row.
     */
    private HighlightsVideoListener listener;

    /**
     * Held by reference, not copied, so the count and binding read the list as it stands when the
     * RecyclerView asks.
     */
    public List<String> videoUrls;

    public HighlightsVideoAdapter(List<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setListener(HighlightsVideoListener listener) {
        this.listener = listener;
    }

    public void onItemBound(HighlightItem item) {
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_highlights_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.loadVideo(videoUrls.get(position));
    }

    @Override
    public int getItemCount() {
        return videoUrls.size();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public WebView webView;
        /**
         * Set when a custom view is shown and told that the view is hidden when it goes away; it
         * is read only while customView is non-null.
         */
        private WebChromeClient.CustomViewCallback customViewCallback;
        public final PageLoadClient webClient;
        public final CustomVideoChromeClient chromeClient;
        /**
         * Non-null exactly while a page's custom view is shown in place of the WebView; both
         * chrome client callbacks use it as their guard.
         */
        private View customView;
        public ProgressBar progressBar;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public VideoViewHolder(View itemView) {
            super(itemView);


            webView = itemView.findViewById(R.id.webViewHighLightsVideoItem);

            progressBar = itemView.findViewById(R.id.progressBar);

            webClient = new PageLoadClient();
            webView.setWebViewClient(webClient);
            chromeClient = new CustomVideoChromeClient();
            webView.setWebChromeClient(chromeClient);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSaveFormData(true);

        }


        /**
         * The URL goes straight to the WebView, and the progress bar during loading is driven by
         * PageLoadClient.
         */
        public void loadVideo(String url) {
            String youtubeHtmlWithVideo = itemView.
                    getResources().
                    getString(R.string.highlight_video_html, url);
            webView.loadUrl(url);
        }

        public class CustomVideoChromeClient extends WebChromeClient {

            public View loadingView;

            @Override
            public View getVideoLoadingProgressView() {
                // Inflated on the first request with no parent, and the same view is returned on
                // every later call.
                if (loadingView == null) {
                    LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                    loadingView = inflater.inflate(R.layout.video_progress, null);
                }
                return loadingView;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing to restore when no custom view was shown or it was already hidden.
                if (customView == null) {
                    return;
                }
                // The WebView comes back first, the listener gets the custom view before it is set
                // to GONE, and the callback is told before customView is cleared so that the next
                // show is accepted.
                webView.setVisibility(View.VISIBLE);

                if (listener != null) {
                    listener.onHideCustomView(customView);
                }
                customView.setVisibility(View.GONE);

                customViewCallback.onCustomViewHidden();

                customView = null;
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                // The requested orientation is dropped, so both show variants follow the same
                // path.
                this.onShowCustomView(view, callback);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second show while one is active is refused at once by telling its callback
                // that the view is hidden; the first view stays.
                if (customView != null) {
                    callback.onCustomViewHidden();


                    return;
                }
                customView = view;
                webView.setVisibility(View.GONE);

                if (listener != null) {
                    listener.onCustomViewShown(view, callback);
                }
                customViewCallback = callback;
            }

        }

        public class PageLoadClient
                extends WebViewClient {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Keeps WebView's default handling, so links load inside this row.
                return super.shouldOverrideUrlLoading(view, request);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hidden when the page finishes; the next page start shows it again.
                progressBar.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Lets the host place and remove the page's custom view, since the row itself only hides and
     * shows its WebView.
     */
    public interface HighlightsVideoListener {

        void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView(View customView);
    }

    public interface HighlightItem {

    }


}
