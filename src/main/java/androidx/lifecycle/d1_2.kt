package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** ViewModelLazy under the name the survey screen uses: the view model of the store, factory and extras given. */
class d1_2(
    viewModelClass: KClass<out ViewModel>,
    storeProducer: () -> Any,
    factoryProducer: () -> Any,
    extrasProducer: () -> CreationExtras,
) : Lazy<ViewModel> by ViewModelLazy(
    viewModelClass, { storeProducer() as ViewModelStore }, { factoryProducer() as ViewModelProvider.Factory }, extrasProducer
)
