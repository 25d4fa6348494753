/*
 * A compound view for one ratio choice. It inflates its own item layout and fills an icon and a
 * caption from XML attributes, optionally ending the caption with an inline image.
 */
package views.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.app.R;

public class AspectRatioItemView extends FrameLayout {

    public AspectRatioItemView(Context context) {
        this(context, null);
    }

    public AspectRatioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_aspect_ratio_item, this);

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioItemView, defStyleAttr, 0);
        final int iconId = a.getResourceId(R.styleable.AspectRatioItemView_icon, -1);
        ((ImageView) findViewById(R.id.image_icon)).setImageResource(iconId);

        TextView textView = (TextView) findViewById(R.id.text_description);
        final String description = a.getString(R.styleable.AspectRatioItemView_description);
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(description);

        final int textIconId = a.getResourceId(R.styleable.AspectRatioItemView_textIcon, -1);
        // -1 is the default when textIcon is not set, so no image is added.
        if(textIconId != -1) {
            // Five spaces are appended and the image span covers the last one, leaving a
            // four-space gap: for a 6-character description the span covers index 10 to 11.
            sb.append("     ");
            sb.setSpan(new ImageSpan(getContext(), textIconId, ImageSpan.ALIGN_BASELINE),
                    sb.length() - 1, sb.length(), 0);
        }

        textView.setText(sb);
        // Recycled only after every attribute has been read; the array must not be used
        // afterwards.
        a.recycle();
    }
}
