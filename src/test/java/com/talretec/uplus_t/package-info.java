/** All tests share one Robolectric sandbox, in native graphics mode so the start command can draw the screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.talretec.uplus_t;

import org.robolectric.annotation.GraphicsMode;
