/* Stand-in for the plug-in's native library libjplugin-share: BigViewActivity.checkstring gives
 * an empty token (the real algorithm is hidden and not written). Built without jni.h: the JNI
 * function NewStringUTF is entry 167 of the JNIEnv function table. */
// libraries: jplugin-share

typedef void *(*new_string_utf)(void **env, const char *utf);

void *Java_com_pm_window_main_BigViewActivity_checkstring(void ***env, void *self, void *text)
{
	return ((new_string_utf) (*env)[167])((void **) env, "");
}
