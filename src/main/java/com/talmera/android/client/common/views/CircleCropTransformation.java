/*
 * Picasso transformation that crops an image to a circle and frames it with a mask drawable chosen
 * by the ProfileImageSize style. transform scales the source so its shorter side equals the
 * circle's diameter in pixels. It then clears everything outside a circle centred on the scaled
 * image, draws the result centred onto a new bitmap the size of the mask, and draws the mask over
 * it. The style's size and padding are in dp and are converted with the screen density of the
 * application held by ApplicationHolder.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Region;

import com.talmera.android.client.R;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.squareup.picasso.Transformation;

public class CircleCropTransformation implements Transformation {

        /**
         * Selects the mask drawable and the dp size and padding, and is part of the cache key.
         */
        private final ProfileImageSize style;

        public CircleCropTransformation(ProfileImageSize imageSize) {
            style = imageSize;
        }

        @Override
        public String key() {
            // Picasso caches results by this key, so appending the circle size keeps the crops for
            // different styles apart.
            return CircleCropTransformation.class.getCanonicalName() + style.size;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int srcWidth = source.getWidth();
            int srcHeight = source.getHeight();
            Context applicationContext = ApplicationHolder.getApplication();
            float screenDensity = applicationContext.getApplicationContext().getResources().getDisplayMetrics().density;

            // load the circle bitmap that we'll use as a mask
            Bitmap bitmapMask = loadCircleBitmap(applicationContext);

            // scale smallest side to the circle's diameter
            float scaledSize = scaledSize(screenDensity);
            // Example: MED (size 25) at density 2.0 gives scaledSize 50 and a diameter of 100. A
            // 400x300 source gets scale 100/300, so the target is 133x100.
            float scale = computeScale(srcWidth, srcHeight, (int) (2.0F * scaledSize));
            int targetWidth = Math.round(srcWidth * scale);
            int targetHeight = Math.round(srcHeight * scale);
            Bitmap imageToMask = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
            // Picasso expects the input to be recycled when a different bitmap is returned.
            // createScaledBitmap can return the source itself when no resize is needed, and that
            // bitmap must stay alive.
            if (imageToMask != source) {
                source.recycle();
            }

            // output bitmap has the size of the mask
            int padding = scaledPadding(screenDensity);
            // The centre is shifted by -padding because the canvas is translated by +padding
            // below. In the 133x100 example, padding ceil(7*2)=14 gives (52,36), which lands at
            // (66,50).
            int centerX = (targetWidth / 2) - padding;
            int centerY = (targetHeight / 2) - padding;
            Bitmap paddedBitmap = Bitmap.createBitmap(bitmapMask.getWidth(), bitmapMask.getHeight(),
                    bitmapMask.getConfig());

            // clear everything outside the circle, then center the image under the mask
            Canvas canvasImageToMask = new Canvas(imageToMask);
            canvasImageToMask.translate(padding, padding);
            Canvas canvasPaddedImage = new Canvas(paddedBitmap);
            Path circle = new Path();
            circle.addCircle(centerX, centerY, scaledSize, Path.Direction.CW);
            // DIFFERENCE limits drawing to the area outside the circle, so the CLEAR fill erases
            // only the corners and keeps the disc.
            canvasImageToMask.clipPath(circle, Region.Op.DIFFERENCE);
            canvasImageToMask.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Shifting by half the size difference centres the image on the mask. centerOffset
            // divides integers, so an odd difference loses half a pixel.
            canvasPaddedImage.drawBitmap(imageToMask, -centerOffset(imageToMask.getWidth(), bitmapMask.getWidth()),
                    -centerOffset(imageToMask.getHeight(), bitmapMask.getHeight()), null);
            // The mask is drawn last so it covers the image's edge.
            canvasPaddedImage.drawBitmap(bitmapMask, new Matrix(), null);
            imageToMask.recycle();
            bitmapMask.recycle();
            return paddedBitmap;
        }

        private float centerOffset(int dimension, int padded) {
            return (dimension - padded) / 2;
        }

        /**
         * Divides maskSize by the shorter side, so that side becomes the diameter and the longer
         * side overflows. Squares use the height.
         */
        private float computeScale(int width, int height, int maskSize) {
            boolean scaleWidth = width > height;
            boolean isSquare = width == height;
            return scaleWidth || isSquare ?
                	(float) maskSize / height :
                    (float) maskSize / width;
        }

        private Bitmap loadCircleBitmap(Context context) {
        	Bitmap bmp;
        	
        	switch(style) {
        		case CIRCLE_PROFILE_XS:
        			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.profile_xs);
        			break;
        		case CIRCLE_PROFILE_SM:
        			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.profile_sm);
        			break;
        		case CIRCLE_PROFILE_MED:
        			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.profile_med);
        			break;
        		case CIRCLE_PROFILE_LARGE: 
        			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.profile_lg);
        			break;
        		case CIRCLE_ONBOARDING:
        			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.onboarding_profile);
        			break;
        		case CIRCLE_PROFILE_XL:
        			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.profile_xl);
        			break;
        		// Reached only for a style without a case above; every current ProfileImageSize
        		// constant has one.
        		default:
        			throw new IllegalArgumentException("Cannot have a size that doesn't match a circle for the RoundedTransformation. How did you even get here?");
        	}
        	
            return bmp;
        }

        /**
         * Rounds up, so a fractional pixel size grows instead of shrinking: 25dp at density 1.5
         * gives 38.
         */
        private int scaledSize(float targetDpi) {
            return (int) Math.ceil(style.size * targetDpi);

        }

        private int scaledPadding(float targetDpi) {
            return (int) Math.ceil(style.padding * targetDpi);
        }
    }
