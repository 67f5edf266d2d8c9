/*
 * Returns a new Repository on every build, which rebinds the shared companion clients each time.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.repositories

class RepositoryFactory {

    fun build(): Repository {
        return Repository()
    }
}
