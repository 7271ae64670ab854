// Stand-in for MVPArms' AppManager: the app only names the type.
package com.jess.arms.integration;

public class AppManager {
}
