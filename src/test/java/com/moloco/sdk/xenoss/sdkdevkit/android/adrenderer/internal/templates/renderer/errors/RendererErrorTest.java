/*
 * Checks that fromDescription returns the very singleton whose description it is given, and
 * returns UndocumentedTemplateError for a description that no listed error has.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RendererErrorTest {
    @Test
    public void fromDescriptionFindsAListedErrorAndFallsBackForAnUnknownOne() {
        RendererError timeout = MediaError.Timeout.INSTANCE;

        assertSame(timeout, RendererError.Companion.fromDescription(timeout.getDescription()));
        assertSame(RendererError.UndocumentedTemplateError.INSTANCE,
                RendererError.Companion.fromDescription("NO_SUCH_ERROR"));
    }
}
