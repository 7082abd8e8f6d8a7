/*
 * A one-argument function for a Compression builder. It adds a single MySizeConstraint built from
 * the stored byte limit and the original width and height, then returns Unit.
 */
package com.obbefen.app.image;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import id.zelory.compressor.constraint.Compression;

import kotlin.Unit;

public final class ImageCompressBlock extends Lambda implements Function1 {

    public final long maxFileSize;
    public final int origWidth;
    public final int origHeight;

    @Override
    public final Object invoke(Object obj) {
        Compression compress = (Compression) obj;
        Intrinsics.checkNotNullParameter(compress, "$this$compress");
        // The settings are fixed: quality falls by 5 per round, never below 50, over at most 20
        // rounds.
        compress.constraint(new GetImage.MySizeConstraint(this.maxFileSize, 5, 20, 50, this.origWidth, this.origHeight));
        return Unit.INSTANCE;
    }

    public ImageCompressBlock(long maxFileSize, int origWidth, int origHeight) {
        super(1);
        this.maxFileSize = maxFileSize;
        this.origWidth = origWidth;
        this.origHeight = origHeight;
    }
}
