package notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** App-wide flag that a view model's work is in progress (set by LopdViewModel while accepting). */
class LoadingNotifier {
    val state = MutableLiveData(false)
}

class NotificationViewModel(loadingNotifier: LoadingNotifier) : ViewModel() {
    val loadingState: LiveData<Boolean> = loadingNotifier.state
}
