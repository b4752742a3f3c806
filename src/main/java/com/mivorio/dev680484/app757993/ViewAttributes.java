package com.mivorio.dev680484.app757993;

/**
 * Styleables of the app's own views.
 */
final class ViewAttributes {
    private ViewAttributes() {
    }

    static final class AspectRatioStyleable {
        /**
         * Index 0 match flags (1 width, 2 height), 1 heightRatio, 2 parentId, 3 widthRatio.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private AspectRatioStyleable() {
        }
    }
}
