/*
 * Shows a preference row with a mode icon chosen from an "img" XML attribute. The attribute is
 * read once at construction into imageName. Each time the row is bound, onBindView maps that
 * string to one of the mode drawables, and hides the image view when the string is absent or
 * unrecognised.
 */
package talking.ring.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import talking.ring.R;

public class BaseModePreff extends Preference{
    /**
     * Null when the one-argument constructor is used or when the XML leaves out the attribute;
     * either way, onBindView hides the icon.
     */
    private String imageName;

    public BaseModePreff(Context context) {
        super(context);
    }


    public BaseModePreff(Context context, AttributeSet attrs) {
        super(context, attrs);
        readImageAttribute(attrs);
    }


    public BaseModePreff(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readImageAttribute(attrs);
    }
    
    /**
     * Reads the attribute by namespace and name; getAttributeValue returns null when the attribute
     * is not present.
     */
    private void readImageAttribute(AttributeSet attrs){
        imageName= attrs.getAttributeValue("http://my_custom_atr.com", "img");
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // A row layout with no view of this id gets no icon handling at all.
        ImageView imageView = (ImageView) view.findViewById(talking.ring.R.id.image);
        if (imageView != null) {
            // A reused row may have hidden the icon for another preference.
            imageView.setVisibility(View.VISIBLE);
            if (imageName != null) {
                // Matching is exact and case-sensitive, so a value such as "Hard" falls through to
                // the final branch and hides the icon.
                if (imageName.equals("hard"))
                    imageView.setImageResource(talking.ring.R.drawable.s6_mode_hard);
                else if (imageName.equals("soft"))
                    imageView.setImageResource(talking.ring.R.drawable.s6_mode_soft);
                else if (imageName.equals("manual"))
                    imageView.setImageResource(talking.ring.R.drawable.s6_mode_manual);
                else if (imageName.equals("silent"))
                    imageView.setImageResource(talking.ring.R.drawable.s6_mode_silent);
                else if (imageName.equals("contact"))
                {
                    imageView.setImageResource(talking.ring.R.drawable.s6_mode_contact);
                }
                else if(imageName.equals("avto"))
                {
                	imageView.setImageResource(talking.ring.R.drawable.s6_mode_avto);
                }
                else if(imageName.equals("wifi"))
                {
                	imageView.setImageResource(talking.ring.R.drawable.s6_mode_wifi);
                }
                else if(imageName.equals("winter"))
                {
                	imageView.setImageResource(talking.ring.R.drawable.s6_mode_winter);
                }
                else
                    imageView.setVisibility(View.GONE);
            }
            else
                imageView.setVisibility(View.GONE);
        }
    }
    
}
