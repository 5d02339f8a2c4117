package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

/**
 * UI Button with flat design style
 */

@SuppressLint("AppCompatCustomView")
public class FlatButton extends Button implements View.OnTouchListener{

	/**
	 * Indicate if the button has a shadow
	 */
	private boolean shadowEnabled=true;

	/**
	 * Color of button
	 */
	private int buttonColor;

	/**
	 * Color of shadow
	 */
	private int shadowColor;

	/**
	 * Define the height of shadow
	 */
	private int shadowHeight;

	/**
	 * Define the radius of corners
	 */
	private int cornerRadius;

	/**
	 * Indicate if the shadow color has been modified
	 */
	boolean customShadowColor=false;

	/**
	 * Padding left
	 */
	private int paddingLeft;

	/**
	 * Padding right
	 */
	private int paddingRight;

	/**
	 * Padding top
	 */
	private int paddingTop;

	/**
	 * Padding bottom
	 */
	private int paddingBottom;

	/**
	 * Drawable for button state, pressed
	 */
	private Drawable pressedDrawable;

	/**
	 * Drawable for button state, normal
	 */
	private Drawable normalDrawable;

	/**
	 * Create a flat button.
	 */
	public FlatButton(Context context) {
		// initDefaults runs first so that values read from XML in the other constructors override
		// the resource defaults. This constructor reads no attributes and, with no inflation to
		// finish, runs applyState itself.
		super(context);
		initDefaults();
		applyState();
		setOnTouchListener( this );
	}

	/**
	 * Create a flat button.
	 */
	public FlatButton(Context context, AttributeSet attrs) {
		// Order matters: readAttributes overwrites the defaults only for attributes present in
		// XML. The view listens to its own touches.
		super(context, attrs);
		initDefaults();
		readAttributes(context, attrs);
		setOnTouchListener( this );
	}

	/**
	 * Create a flat button.
	 */
	public FlatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaults();
		readAttributes(context, attrs);
		setOnTouchListener( this );
	}

	/**
	 * Attributes and padding are read in the constructor, but the drawables are first built here.
	 * Until then both drawables are null and setBackgroundCompat leaves the background alone.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyState();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// In the pressed state the bottom padding drops shadowHeight, so the text moves
				// down by shadowHeight together with the lowered face of pressedDrawable.
				setBackgroundCompat(pressedDrawable);
				setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom);
				break;
			}
			// ACTION_UP, ACTION_CANCEL, ACTION_OUTSIDE and a move that leaves the button all
			// restore the same padding that applyState sets.
			case MotionEvent.ACTION_UP:
				setBackgroundCompat(normalDrawable);
				setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
				break;
			case MotionEvent.ACTION_MOVE:
				Rect rect = new Rect();
				v.getLocalVisibleRect(rect);
				// A move keeps the pressed look while the point, shifted up or down by three
				// shadow heights, is still inside the visible rect. For example, shadowHeight 4
				// gives 12 px of vertical slack. There is no horizontal slack.
				if (rect.contains((int)event.getX(), (int)event.getY() + 3*shadowHeight) || rect.contains((int)event.getX(), (int)event.getY() - 3*shadowHeight))
					break;
				// the touch left the button: fall through and restore the normal state
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				setBackgroundCompat(normalDrawable);
				setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
				break;
		}
		// Returning false leaves the event to the normal Button handling, so clicks still fire.
		return false;
	}

	/**
	 * Provide default values to the mandatory parameters
	 */
	private void initDefaults() {
		shadowEnabled=true;

		Resources resources = getResources();
		// When resources are null, every field keeps 0.
		if (resources != null) {
			buttonColor = resources.getColor(R.color.fbutton_default_color);
			shadowColor = resources.getColor(R.color.fbutton_default_shadow_color);
			shadowHeight = resources.getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
			cornerRadius = resources.getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);
		}
	}

	/**
	 * Read all the attributes / values of the Button.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FButton);
		if (a != null) {

			// Only attributes actually set in XML are visited, so any field not set keeps its
			// initDefaults value.
			for (int index = 0; index < a.getIndexCount(); index++) {
				int attr = a.getIndex(index);

				if (attr == R.styleable.FButton_shadowEnabled) {
					shadowEnabled = a.getBoolean(attr, true);

				} else if (attr == R.styleable.FButton_buttonColor) {
					buttonColor = a.getColor(attr, R.color.fbutton_default_color);

				} else if (attr == R.styleable.FButton_shadowColor) {
					shadowColor = a.getColor(attr, R.color.fbutton_default_shadow_color);
					// This flag stops applyState from replacing the shadow with the color derived
					// from buttonColor.
					customShadowColor=true;

				} else if (attr == R.styleable.FButton_shadowHeight) {
					shadowHeight = a.getDimensionPixelSize(attr, R.dimen.fbutton_default_shadow_height);

				} else if (attr == R.styleable.FButton_cornerRadius) {
					cornerRadius = a.getDimensionPixelSize(attr, R.dimen.fbutton_default_conner_radius);

				}
			}

			// The first array is recycled before the padding arrays are obtained.
			a.recycle();

			// Base padding is stored once, so each state change adds shadowHeight to these values
			// instead of adding it to the current padding. Indexes 0 and 1 follow the order of the
			// requested array.
			TypedArray aa = context.obtainStyledAttributes(attrs,
					new int[] { android.R.attr.paddingLeft,
							android.R.attr.paddingRight });
			if (aa != null) {
				paddingLeft = aa.getDimensionPixelSize(0, 0);
				paddingRight = aa.getDimensionPixelSize(1, 0);

				aa.recycle();

				aa = context.obtainStyledAttributes(attrs,
						new int[] { android.R.attr.paddingTop,
								android.R.attr.paddingBottom });
				if (aa != null) {
					paddingTop = aa.getDimensionPixelSize(0, 0);
					paddingBottom = aa.getDimensionPixelSize(1, 0);

					aa.recycle();
				}
			}
		}
	}

	/**
	 * Called once the attributes have been parsed and/or changed Define the background and shadow of button
	 */
	private void applyState() {
		// The default shadow is the button color with its HSV value scaled by 0.8 and its alpha
		// kept. For example, a value of 0.5 becomes 0.4.
		int alpha=Color.alpha(buttonColor);
		float[] hsv=new float[3];
		Color.colorToHSV(buttonColor, hsv);
		hsv[2] *= 0.8f;
		int darkerColor = Color.HSVToColor(alpha, hsv);

		if (!customShadowColor) {
			shadowColor=darkerColor;
		}

		if (isEnabled()) {
			if (shadowEnabled) {
				pressedDrawable = createButtonDrawable(cornerRadius, 0, buttonColor);
				normalDrawable = createButtonDrawable(cornerRadius, buttonColor, shadowColor);
			} else {
				// shadowHeight stays 0 from here on, even if the shadow is enabled again, until
				// setShadowHeight sets it.
				shadowHeight=0;
				pressedDrawable = createButtonDrawable(cornerRadius, shadowColor, 0);
				normalDrawable = createButtonDrawable(cornerRadius, buttonColor, 0);
			}

		} else {
			// A disabled button keeps a quarter of its saturation, so 0.8 becomes 0.2. The shadow
			// gets the same color, so no depth shows.
			Color.colorToHSV(buttonColor, hsv);
			hsv[1]*=0.25f;
			int disableButtonColor=Color.HSVToColor(alpha, hsv);
			shadowColor=disableButtonColor;

			pressedDrawable = createButtonDrawable(cornerRadius, disableButtonColor, 0);
			normalDrawable = createButtonDrawable(cornerRadius, disableButtonColor, 0);
		}

		setBackgroundCompat(normalDrawable);
		// Padding is recomputed from the stored base values, so repeated calls never grow it.
		setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setBackgroundCompat(Drawable drawable) {
		// A null drawable is ignored, which covers calls made before applyState has run.
		if (drawable != null) {
			// setBackground exists from API 16; older versions use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				setBackground(drawable);
			} else {
				setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * Create drawable for button
	 *
	 * @param radius         Radius of round corner
	 * @param topColor       Specified button color
	 * @param bottomColor    Color of the shadow
	 */
	private LayerDrawable createButtonDrawable(int radius, int topColor, int bottomColor) {
		// RoundRectShape takes eight radii, an x and a y for each of the four corners.
		float[] outerRadius = new float[] { radius, radius, radius, radius,
				radius, radius, radius, radius };
		RoundRectShape roundRectShape1 = new RoundRectShape(outerRadius, null, null);
		ShapeDrawable topShape = new ShapeDrawable(roundRectShape1);
		topShape.getPaint().setColor(topColor);

		RoundRectShape roundRectShape2 = new RoundRectShape(outerRadius, null, null);
		ShapeDrawable bottomShape = new ShapeDrawable(roundRectShape2);
		bottomShape.getPaint().setColor(bottomColor);

		// Layer 0, the shadow, is drawn first and layer 1, the face, is drawn on top of it.
		Drawable[] arrayDrawable = new Drawable[]{
				bottomShape,
				topShape
		};
		LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);

		// When the face is transparent (color 0) or the shadow is off, the bottom layer is pushed
		// down by shadowHeight and shows as a lowered face. Otherwise it fills the whole bounds.
		if (shadowEnabled && topColor != 0) {
			layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		} else {
			layerDrawable.setLayerInset(0, 0, shadowHeight, 0, 0);
		}

		// The face always leaves a strip of shadowHeight pixels at the bottom, where layer 0 shows
		// through.
		layerDrawable.setLayerInset(1, 0, 0, 0, shadowHeight);

		return layerDrawable;
	}

	// --------------------------------------------------
	// Support function for attributes
	// --------------------------------------------------

	/**
	 * Call to set whether the button has a shadow or not.
	 *
	 * @param shadowEnabled   boolean
	 *                        true, there is a shadow
	 *                        false, no shadow
	 */
	public void setShadowEnabled(boolean shadowEnabled) {
		this.shadowEnabled=shadowEnabled;
		// Disabling the shadow resets its height to 0; enabling it keeps the height, or takes the
		// default one when none is left. applyState then runs twice, once inside setShadowHeight.
		setShadowHeight(!shadowEnabled ? 0 : shadowHeight > 0 ? shadowHeight
				: getResources().getDimensionPixelSize(R.dimen.fbutton_default_shadow_height));
		applyState();
	}

	/**
	 * Call to set the color of button
	 *
	 * @param buttonColor int
	 *                    Button color
	 */
	public void setButtonColor(int buttonColor) {
		this.buttonColor = buttonColor;
		applyState();
	}

	/**
	 * Call to define the color of the shadow
	 *
	 * @param shadowColor int
	 *                    Shadow color
	 *                    To switch off the shadow, use functions setShadowEnabled
	 */
	public void setShadowColor(int shadowColor) {
		this.shadowColor=shadowColor;
		// Marking the color as custom keeps applyState from overwriting it with the derived
		// shadow.
		customShadowColor=true;
		applyState();
	}

	/**
	 * Call to define the pixel height of the shadow
	 *
	 * @param shadowHeight int
	 *                     equal to 0, you turn off the shadow
	 */
	public void setShadowHeight(int shadowHeight) {
		this.shadowHeight=shadowHeight;
		applyState();
	}

	/**
	 * Call to define the radius of the corners
	 *
	 * @param cornerRadius int
	 *                     If you need a circular shape, enter a value that is greater than half the height of the button.
	 */
	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius=cornerRadius;
		applyState();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		applyState();
	}

	// --------------------------------------------------
	// Expose attributes information
	// --------------------------------------------------

	/**
	 * Call to find out the color of the button
	 *
	 * @return int
	 */
	public int getButtonColor() {
		return buttonColor;
	}

	/**
	 * Call to determine the color of the shadow
	 *
	 * @return int
	 */
	@Override
	public int getShadowColor() {
		return shadowColor;
	}

	/**
	 * Call to determine the height of the shadow
	 *
	 * @return int
	 */
	public int getShadowHeight() {
		return shadowHeight;
	}

	/**
	 * Call to determine the radius of the corners
	 *
	 * @return int
	 */
	public int getCornerRadius() {
		return cornerRadius;
	}
}
