package com.obbefen.app.image;

import support.Helpers;

import functions.OneArgFunction;

import runtime.FunctionBase;

import compression.CompressionConfig;

import stdlib.Unit;

/**
 * Compression setup that adds one size constraint: quality steps of 5 for at most 20 passes, never
 * below 50. Dimensions scale from the cropped width and height. At pass 20 the quality would be 0,
 * so 50 is used.
 */
public final class ImageCompressBlock extends FunctionBase implements OneArgFunction {

    public final long maxFileSize;
    public final int origWidth;
    public final int origHeight;

    @Override
    public final Object invoke(Object obj) {
        CompressionConfig compress = (CompressionConfig) obj;
        Helpers.checkNotNullParameter("$this$compress", compress);
        compress.constraints.add(new GetImage.MySizeConstraint(this.maxFileSize, 5, 20, 50, this.origWidth, this.origHeight));
        return Unit.INSTANCE;
    }

    public ImageCompressBlock(long maxFileSize, int origWidth, int origHeight) {
        super(1);
        this.maxFileSize = maxFileSize;
        this.origWidth = origWidth;
        this.origHeight = origHeight;
    }
}
