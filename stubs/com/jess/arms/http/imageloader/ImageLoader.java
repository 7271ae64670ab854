// Stand-in for MVPArms' ImageLoader: the app only names the type.
package com.jess.arms.http.imageloader;

public class ImageLoader {
}
