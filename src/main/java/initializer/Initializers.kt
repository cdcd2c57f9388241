package initializer

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Keys under which a screen's activity hands its view model the objects the view model is built
 * from (repositories, initial data). The type argument is the type of the object stored under the
 * key.
 */
object Initializers {

    /**
     * A creation-extras key. Each key class is instantiated once, in its view model's companion,
     * and the same instance is used to store and to read the value.
     */
    interface InitializerKey<T> : CreationExtras.Key<T>
}
