/*
 * Draws a vertical slider with a square on/off toggle at the top and a square label box at the
 * bottom. Value 0 sits at the bottom of the track and maxValue at the top. Touching the track sets
 * value from the finger's height, and lifting a finger near the top of the toggle flips
 * toggleState. Drawables and the text size load lazily in onDraw and load again after each measure
 * pass. saveState and hasChanged tell whether value or the toggle moved since the last snapshot.
 */
package talking.ring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import braviren.lib.utils.AppInfo;

import talking.ring.R;

public class VerticalTune extends View
{
    public VerticalTune(Context context) 
    {
        super(context);
        
        initPaint();
    }
    
    public VerticalTune(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        initPaint();
    }
    
    public VerticalTune(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        
        initPaint();
    }
    
    private void initPaint()
    {
      textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
      
      //when false, touch events are ignored
      focusable = true;
      this.setFocusable(focusable);
    }
     
    public final void setMaxValue(int max)
    {
      maxValue = max;
      
      this.invalidate();
    }
    
    public final void setValue(int val) 
    {
      // Only caps from above; with maxValue 7, setValue(9) stores 7.
      if(val < maxValue)
      {
        this.value = val;
      }
      else
      {
        value = maxValue;
      }
      this.invalidate();
    }
    
    public final int getValue()
    {
      return value;
    }
        
    public final void setToggleState(boolean state)
    {
      toggleState = state;
      
      this.invalidate();
    }
    
    public final boolean getToggleState()
    {
      return toggleState;
    }
    
    public final void setLabel(String label)
    {
      this.label = label;
      
      this.invalidate();
    }
    
    public final void saveState()
    {
        savedValue = value;
        savedToggleState = toggleState;
    }
    
    public final boolean hasChanged()
    {
        // The saved fields start at 0 and false, so the defaults of 3 and true count as changed
        // until saveState is called.
        return (savedValue != value) || (savedToggleState != toggleState);
    } 

    @Override
    protected void onDraw(Canvas canvas)
    {     
      if(!resourcesLoaded)
      {
        resourcesLoaded = true;
        
        textSize = AppInfo.dpToPx(getContext(), 10);
          
        try
        {
          trackDrawable =   getResources().getDrawable(R.drawable.horizontal_tune);
          
          emptyDrawable =   getResources().getDrawable(R.drawable.horizontal_empty);
          
          vibroDrawable =   getResources().getDrawable(R.drawable.horizontal_vibro);
          
          thumbDrawable =   getResources().getDrawable(R.drawable.horizontal_thumb);
          
        }
        catch(Exception e)
        {
            Log.d("TAG", "e:" + e);
        }        
      }
      
      int w = this.getWidth();
      int h = this.getHeight();
     
//toggle
      if(showToggle)
      {
        if(toggleState)
        {
          if(vibroDrawable != null)
          {
            // Layout is measured in widths: the toggle fills the top w-by-w square, the track runs
            // from 1.5w to h-1.5w, and the label box is the bottom square.
            vibroDrawable.setBounds(0,0, w, w);
            vibroDrawable.draw(canvas);
          }
        }
        else
        {
          if(emptyDrawable != null)
          {
            emptyDrawable.setBounds(0, 0, w, w);
            emptyDrawable.draw(canvas);
          }
        }        
      }
      
        
    //track
      if(trackDrawable != null)
      {
        trackDrawable.setBounds(0, w + w/2, w, h - w - w/2);
        trackDrawable.draw(canvas);
      }
     
//bottom square behind the label
      if(emptyDrawable != null)
      {
        emptyDrawable.setBounds(0, h - w, w, h);
        emptyDrawable.draw(canvas);
      }
      
//thumb
      float maxVal = maxValue;
      
      // Inverse of the touch mapping: with maxValue 7, value 3, w=40 and h=400, Y = 4*280/7 + 60.5
      // = 220.5. The thumb's top therefore sits at 220, and the thumb is w/2 tall.
      float Y = (float)(maxValue - value) * ((float)h - 3f*w) / maxVal + 1.5f*w + 0.5f;
      
      if(thumbDrawable != null)
      {
        thumbDrawable.setBounds(0, (int)(Y), w, (int)(Y) + w/2);
        thumbDrawable.draw(canvas);
      }
      
//label
      textPaint.setColor(dimColor);
      textPaint.setTextSize(textSize);
      textPaint.setFakeBoldText(true);

      textPaint.getTextBounds(label, 0, label.length(), textBounds);

      // Centres the label across the width, with its baseline one text height above the bottom
      // edge.
      canvas.drawText(label, w/2 - textBounds.width()/2 , h - textBounds.height(), textPaint);
     
      
      super.onDraw(canvas); 
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        if(focusable == false)
        {
          return true;
        }
        
        {
            int action = event.getAction();
            
            float Y = event.getY();

            float W = this.getWidth();
            float H = this.getHeight();
            
            float maxVal = maxValue;
            
            // Only touches strictly inside the track band change value; touches on the toggle and
            // label squares leave it alone.
            if(Y > 1.5f*W && Y < H - 1.5f*W)
            {

              float _progress = maxVal * (Y - 1.5f*W) / ((float)H - 3f*W);
              // Flipped so that the top of the track means maxValue: with W=40 and H=400, Y=220
              // gives _progress 4.0 and value 3.
              value = maxValue - (int)(_progress+0.5f);
              
              Log.d("TAG", "progress:" + value + ",_progress=" + _progress);
              
            }
            
            //tap on the toggle area switches it
            if(Y < 0.75f*W && action==MotionEvent.ACTION_UP)
            {
              // Requiring ACTION_UP means one tap flips the state once, rather than on every down
              // and move event in that area.
              toggleState = !toggleState;
            }
            
            invalidate();
        }
 
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
      // Cleared so that the next onDraw loads the drawables again and recomputes textSize.
      resourcesLoaded = false;
      
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }  
    
//variables
    private Drawable   thumbDrawable;
    private Drawable trackDrawable;
    private Drawable emptyDrawable;
    private Drawable vibroDrawable;

    protected TextPaint textPaint;
    protected Rect textBounds = new Rect();
    
    private int maxValue = 7;
    private int value = 3;
    private boolean showToggle = true;
    private boolean toggleState = true;
    private String label = "0";

    protected boolean resourcesLoaded;
    protected int textSize;
    protected boolean focusable;

    //saved values
    int savedValue;
    boolean savedToggleState;
    
    protected static final int dimColor = Color.parseColor("#666666");
    
}
