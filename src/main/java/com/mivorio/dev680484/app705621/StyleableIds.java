package com.mivorio.dev680484.app705621;

public final class StyleableIds {
    private StyleableIds() {
    }

    public static final class Styleables {
        /**
         * fitTo, heightRatio, parentView, widthRatio: indices 0 to 3, sorted by attribute id.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleables() {
        }
    }
}
