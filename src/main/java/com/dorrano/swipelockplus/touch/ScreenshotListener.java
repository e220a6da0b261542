/*
 * Turns each captured image into a bitmap sized to the window's screen, stores it on the
 * controller and ticks the controller's effect counter, so a capture-enabled effect can start;
 * errors and the end of capture are only logged.
 */
package com.dorrano.swipelockplus.touch;

import android.media.Image;

import com.crashlytics.android.Crashlytics;
import com.dorrano.swipelockplus.screencapture.ScreenCaptor;

class ScreenshotListener implements ScreenCaptor.CaptureCallback {
    final OverlayController controller;

    ScreenshotListener(OverlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onImageCaptured(Image image) {
        controller.screenshot = controller.screenCapture.imageToBitmap(image, controller.window.screenWidth, controller.window.screenHeight);
        Crashlytics.log("get screenshot. bitmap=" + (controller.screenshot != null ? "ok" : "null") + "; width=" + controller.window.screenWidth + "; height=" + controller.window.screenHeight);
        // This tick is the second of the two the effect waits for; it happens even when the bitmap
        // is null.
        controller.effectController.tick();
    }

    @Override
    public void onCaptureError() {
        Crashlytics.log("screenshot failure");
    }

    @Override
    public void onCaptureFinished() {
        Crashlytics.log("screenshot stopped");
    }
}
