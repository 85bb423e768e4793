/*
 * A seek bar that insets its track by half the thumb's width on each side and ignores touch, so
 * its progress changes only from code. The thumb width is measured once during construction and
 * exposed through a getter.
 */
package com.elbedex.module_base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.elbedex.module_base.R;

public class PSeekBar extends AppCompatSeekBar {  
	private int thumbBitmapWidth;  
	private static final int[] SEEK_BAR_ATTRS = new int[] { android.R.attr.thumb };
    
    public PSeekBar(Context context)  
    {  
        this(context, null);  
    }  
  
    public PSeekBar(Context context, AttributeSet attrs)  
    {  
        this(context, attrs, 0);  
    }  

    public PSeekBar(Context context, AttributeSet attrs, int defStyle)  
    {  
        super(context, attrs, defStyle); 
        
        final TypedArray a = context.obtainStyledAttributes(attrs, SEEK_BAR_ATTRS);
  
        // The bitmap is decoded only when the thumb attribute is set, just to read its width, and
        // is recycled at once. Otherwise the width stays 0 and no padding is added.
        if(a.hasValue(0))  
        {  
            int thumbDrawable = a.getResourceId(0, R.mipmap.update_dialog_seekbar_icon);
            
            Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbDrawable);  
  
            if (thumbBitmap != null) 
            {  
                thumbBitmapWidth = thumbBitmap.getWidth();  
  
                thumbBitmap.recycle();  
            }  
        }  
  
        a.recycle();  

        // Integer halving: a 41px thumb gives 20px of padding on each side.
        setPadding(thumbBitmapWidth / 2, 0, thumbBitmapWidth / 2, 0);  
    }
    
    public int getThumbBitmapWidth() {
		return thumbBitmapWidth;
	}

	@Override  
    public boolean onTouchEvent(MotionEvent event)  
    {  
        // Returning false handles no touch events, so dragging never moves the thumb.
        return false;  
    }  
}
