// Stand-in for the U8 host framework: the channel's configuration parameters.
package com.bzsuper.sdk;

public class SDKParams {
}
