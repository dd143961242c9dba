package com.caltaza.artandpostermaker;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's default pipeline needs native libraries the test host lacks: use its Java memory
 * chunks and Java transcoder instead.
 */
@Implements(ImagePipelineConfig.class)
public class ShadowImagePipelineConfig {

    /**
     * Ignores whatever the builder set: every config under this shadow reports these values.
     */
    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }

    @Implementation
    protected Integer getImageTranscoderType() {
        return ImageTranscoderType.JAVA_TRANSCODER;
    }
}
