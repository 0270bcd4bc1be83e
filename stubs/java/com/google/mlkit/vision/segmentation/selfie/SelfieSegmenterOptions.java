// Stand-in for ML Kit's com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions (no ML Kit
// here): the options of the segmentation stand-in; the detector mode is kept and changes nothing.
package com.google.mlkit.vision.segmentation.selfie;

public class SelfieSegmenterOptions {
    public final int detectorMode;

    private SelfieSegmenterOptions(int detectorMode) {
        this.detectorMode = detectorMode;
    }

    public static class Builder {
        private int detectorMode;

        public Builder setDetectorMode(int detectorMode) {
            this.detectorMode = detectorMode;
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions(detectorMode);
        }
    }
}
