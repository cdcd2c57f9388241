/*
 * Keeps a kind number and five untyped slots, holder, bulkInserter, singleInserter, deleter and
 * clearer, that the constructor fills from three type-resolution objects and get later reads back
 * as providers. Data moves one way: constructor arguments go into slots, then each slot's get
 * result becomes one StationUseCase constructor argument, in the same order. get depends on every
 * slot, clearer included, having been set by the constructor.
 */
package app.binding;

/*
 * Out of the build (see README): the two roles of MacAddressAdapter that belong to code the tree
 * does not hold: kind 9, built from Kotlin compiler type-resolution parts (ClassOwner,
 * TypeParameterResolver, TypeResolverSupplier, TypeParameterScope), and the dependency-injection
 * provider of StationUseCase (NetworkConfig, SettingsStore, StorageHelper, ViewModelHelper). None of
 * these classes exists in the tree or a library, and nothing creates a MacAddressAdapter in these
 * roles.
 */

import app.generic.ClassOwner;
import app.generic.TypeParameterResolver;
import app.network.NetworkConfig;
import app.scope.TypeParameterScope;
import app.settings.SettingsStore;
import app.storage.StorageHelper;
import app.typing.TypeResolverSupplier;
import app.usecase.StationUseCase;
import app.viewmodel.ViewModelHelper;

import java.util.Objects;
import java.util.concurrent.Executor;

import javax.inject.Provider;

final class MacAddressAdapterResidue {
    MacAddressAdapterResidue(ClassOwner classOwner,
                             TypeParameterResolver typeParameterResolver,
                             TypeResolverSupplier typeResolverSupplier) {
        // Kind 9. requireNonNull throws before any field is set, with the parameter name as its
        // message. The same supplier fills both singleInserter and deleter.
        this.kind = 9;
        // Only typeParameterResolver is checked; classOwner and typeResolverSupplier are stored
        // even when null, and a null slot makes get fail with a NullPointerException when it calls
        // that slot.
        Objects.requireNonNull(typeParameterResolver, "typeParameterResolver");
        this.holder = classOwner;
        this.bulkInserter = typeParameterResolver;
        this.singleInserter = typeResolverSupplier;
        this.deleter = typeResolverSupplier;
        // this is handed to the scope before the constructor ends. clearer is still unassigned at
        // that point, so the scope must not read it while being built.
        this.clearer = new TypeParameterScope(this, typeParameterResolver);
    }

    /**
     * Builds a new StationUseCase on every call and pulls each dependency from its provider in
     * slot order, with nothing cached. For instances made by the view, database or resolver
     * constructors the casts throw.
     */
    @Override
    public Object get() {
        // Java evaluates arguments left to right, so if one provider throws, the later ones are
        // never asked and no StationUseCase is created.
        return new StationUseCase(
                (Executor) ((Provider) this.holder).get(),
                (NetworkConfig) ((Provider) this.bulkInserter).get(),
                (SettingsStore) ((SettingsStoreProvider) this.singleInserter).get(),
                (StorageHelper) ((Provider) this.deleter).get(),
                (ViewModelHelper) ((Provider) this.clearer).get()
        );
    }
}
