// Stand-in for the font SDK's font-pack callback (com.xinmei365.fontsdk, not served by any
// registry). No font pack is ever installed here, so it is never called.
package com.xinmei365.fontsdk.callback;

public interface FontPackChangeFontCallBack {
}
