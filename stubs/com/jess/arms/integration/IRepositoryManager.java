// Stand-in for MVPArms' IRepositoryManager: the app only names the type.
package com.jess.arms.integration;

public interface IRepositoryManager {
}
