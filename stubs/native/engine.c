/* Stand-in for the 2D engine's native libraries (libwiskia, libxml2, libwiengine, libwisound):
 * empty shared objects, so that HuntBirdActivity's System.loadLibrary calls succeed on the JVM.
 * The engine itself is the Java stand-in in stubs/com/wiyun/engine. */
// libraries: wiskia xml2 wiengine wisound
