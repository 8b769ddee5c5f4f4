// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): a plain ImageView. The
// served library decodes only through Android-only native code, which cannot run on this JVM; here
// images show as still pictures.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
