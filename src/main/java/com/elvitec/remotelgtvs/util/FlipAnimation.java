/*
 * A view animation that rotates its target in 3D about the view's centre, moving the X and Y
 * angles linearly from their start to end values while the Z angle stays 0. Android calls
 * initialize first, which sets the centre and the Camera, and then calls applyTransformation for
 * each frame.
 */
package com.elvitec.remotelgtvs.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
    public final float startX;
    public final float endX;
    public final float startY;
    public final float endY;
    public final float startZ;
    public final float endZ;

    public Camera camera;
    public int centerX = 0;
    public int centerY = 0;

    public FlipAnimation(float start_x, float end_x, float start_y, float end_y) {
        startX = start_x;
        endX = end_x;
        startY = start_y;
        endY = end_y;
        startZ = 0.0f;
        endZ = 0.0f;
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer halves of the view size; for example, a 101-pixel width gives a centre of 50.
        centerX = width / 2;
        centerY = height / 2;
        camera = new Camera();
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, startX 0 and endX 180 give 90 degrees at interpolatedTime 0.5.
        float x = startX + (endX - startX) * interpolatedTime;
        float y = startY + (endY - startY) * interpolatedTime;
        float z = startZ + (endZ - startZ) * interpolatedTime;

        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's rotation from adding to the Camera state of the frame
        // before.
        camera.save();

        camera.rotateX(x);
        camera.rotateY(y);
        camera.rotateZ(z);

        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the view spin
        // about its centre rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
