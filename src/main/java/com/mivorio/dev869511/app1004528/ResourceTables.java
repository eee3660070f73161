package com.mivorio.dev869511.app1004528;

public final class ResourceTables {
    public static final class Styleables {
        /**
         * Indices: 0 adjust, 1 heightRatio, 2 referenceView, 3 widthRatio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
