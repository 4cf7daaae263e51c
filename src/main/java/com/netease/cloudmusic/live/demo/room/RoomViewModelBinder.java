/*
 * Wires up a live-room screen. It resolves a series of view models and constructs binder objects
 * that all share the same activity and lifecycle owner. Each lookup goes first through
 * provideViewModel, which returns null here, so by default each view model comes from the
 * activity's ViewModelProvider, giving one shared instance per class. Binders that take view
 * models directly are built only when their inputs are non-null. The rest are anonymous subclasses
 * whose lookup hook is routed back to this object's provideViewModel. All of this happens in the
 * constructor in a fixed order, and nothing is kept in fields.
 */
package com.netease.cloudmusic.live.demo.room;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.callback.IdDispatcher;
import com.netease.cloudmusic.live.demo.activity.vm.PendantViewModel;
import com.netease.cloudmusic.live.demo.activity.vm.SelectedInfoBinder;
import com.netease.cloudmusic.live.demo.activity.vm.TitleBinder;
import com.netease.cloudmusic.live.demo.binding.RoomAdminViewModel;
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel;
import com.netease.cloudmusic.live.demo.enter.vm.EnterViewModel;
import com.netease.cloudmusic.live.demo.enter.vm.EnterViewModelFieldEventWhen;
import com.netease.cloudmusic.live.demo.end.MessageTitleBinder;
import com.netease.cloudmusic.live.demo.end.RoomEndViewModel;
import com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel;
import com.netease.cloudmusic.live.demo.header.vm.SubscribeBinder;
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineRoomBinder;
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineRtcBinder;
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel;
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModelFieldEventWhen;
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel;
import com.netease.cloudmusic.live.demo.player.PlayerRoomBinder;
import com.netease.cloudmusic.live.demo.player.PlayerSubtitleBinder;
import com.netease.cloudmusic.live.demo.player.PlayerToggleBinder;
import com.netease.cloudmusic.live.demo.player.PlayerViewModel;
import com.netease.cloudmusic.live.demo.room.container.recommend.datasource.ContainerStateBinder;
import com.netease.cloudmusic.live.demo.room.container.recommend.datasource.ContainerTextBinder;
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomListBinder;
import com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel;
import com.netease.cloudmusic.live.demo.sync.data.MessageForwarder;
import com.netease.cloudmusic.live.demo.sync.data.RoomInfoBinder;
import com.netease.cloudmusic.live.demo.sync.data.RoomNoticeBinder;
import com.netease.cloudmusic.live.demo.sync.data.RoomTitleViewBinder;
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel;

/**
 * To inject view models, subclass this class and override provideViewModel. Every nested anonymous
 * binder delegates its lookup here, so that one override changes the source for all of them.
 */
public class RoomViewModelBinder {
    /**
     * fragment may be null. Then only view models returned by provideViewModel are available, and
     * any directly constructed binder whose view model stays null is skipped. A null owner skips
     * every guarded binder, while the anonymous binders still receive both arguments unchanged.
     */
    public RoomViewModelBinder(FragmentActivity fragment, LifecycleOwner owner) {
        {
            // This resolve-then-fallback pattern repeats for every view model below: ask
            // provideViewModel first, and only when it yields null and an activity exists, take
            // the activity-scoped instance. For example, with the default null hook and a non-null
            // activity, WheelViewModel comes from ViewModelProvider(fragment); with a null
            // activity it stays null and ChatSessionMessageBinder is not built.
            WheelViewModel sharedCrossViewModel = provideViewModel(WheelViewModel.class);
            {
                WheelViewModel viewModel = sharedCrossViewModel;
                if(viewModel == null && fragment != null) {
                    // ViewModelProvider.get returns the instance already stored for this class in
                    // the activity's ViewModelStore, or creates and stores one. Every binder that
                    // resolves the same class against the same activity therefore gets the same
                    // object.
                    viewModel = new ViewModelProvider(fragment).get(WheelViewModel.class);
                }
                sharedCrossViewModel = viewModel;
            }
            // Both checks are needed because either the activity fallback or the hook can leave
            // the view model null, and the binder constructor takes the view model and owner
            // directly.
            if(sharedCrossViewModel != null && owner != null ) {
                new com.netease.cloudmusic.live.demo.module.binding.ChatSessionMessageBinder(sharedCrossViewModel, owner);
            }
            // Anonymous subclass so that this binder's lookup hook resolves through this object's
            // provideViewModel, including any override in a subclass of RoomViewModelBinder.
            new com.netease.cloudmusic.live.demo.module.binding.RoomNameBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new com.netease.cloudmusic.live.demo.module.binding.RoomFlagBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            // Resolved once and reused by two binders, ChatMessageBinder right after and
            // RoomStateBinder further down.
            RoomDetailViewModel sharedActivityViewModel = provideViewModel(RoomDetailViewModel.class);
            {
                RoomDetailViewModel viewModel = sharedActivityViewModel;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(RoomDetailViewModel.class);
                }
                sharedActivityViewModel = viewModel;
            }
            if(sharedActivityViewModel != null && owner != null ) {
                new com.netease.cloudmusic.live.demo.room.detail.ChatMessageBinder(sharedActivityViewModel, owner);
            }
            new RoomListBinder(fragment, owner) {
                @Override
                protected <T> T getViewModel(Class<T> cls) {
                    return RoomViewModelBinder.this.provideViewModel(cls);
                }
            };
            // Resolved once and shared by every binder below that takes a dispatcher:
            // RoomStateBinder, MicStateBinder, EnterViewModelFieldEventWhen, PlayerToggleBinder
            // and OnlineViewModelFieldEventWhen. It is assigned directly without the temporary
            // used for the other lookups, but the outcome is the same.
            IdDispatcher idDispatcher = provideViewModel(IdDispatcher.class);
            if(idDispatcher == null && fragment != null) {
                idDispatcher = new ViewModelProvider(fragment).get(IdDispatcher.class);
            }
            // Needs three non-null inputs. A null dispatcher alone skips this binder even when the
            // room detail view model resolved.
            if(sharedActivityViewModel != null && idDispatcher != null && owner != null ) {
                new com.netease.cloudmusic.live.demo.room.detail.RoomStateBinder(sharedActivityViewModel, idDispatcher, owner);
            }
            new com.netease.cloudmusic.live.demo.chatvm.RoomSeatBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new com.netease.cloudmusic.live.demo.chatvm.LotteryEntranceBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new com.netease.cloudmusic.live.demo.chatvm.RtcStateBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new com.netease.cloudmusic.live.demo.room.detail.FlagBinder(fragment, owner) {
                @Override
                protected <T> T getViewModel(Class<T> cls) {
                    return RoomViewModelBinder.this.provideViewModel(cls);
                }
            };
            // ChatViewModel is used only by MicStateBinder; the other chatvm binders above do
            // their own lookup through findViewModel.
            ChatViewModel viewModelChat = provideViewModel(ChatViewModel.class);
            {
                ChatViewModel viewModel = viewModelChat;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(ChatViewModel.class);
                }
                viewModelChat = viewModel;
            }
            // Skipped if the chat view model, the dispatcher or the owner is null.
            if(viewModelChat != null && idDispatcher != null && owner != null ) {
                new com.netease.cloudmusic.live.demo.chatvm.MicStateBinder(viewModelChat, idDispatcher, owner);
            }
            LiveRoomViewModel sharedActivityViewModel2 = provideViewModel(LiveRoomViewModel.class);
            {
                LiveRoomViewModel viewModel = sharedActivityViewModel2;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(LiveRoomViewModel.class);
                }
                sharedActivityViewModel2 = viewModel;
            }
            if(sharedActivityViewModel2 != null && owner != null ) {
                // Only this forwarder receives LiveRoomViewModel directly; RoomInfoBinder,
                // RoomNoticeBinder and RoomTitleViewBinder look up what they need through
                // findInstance.
                new MessageForwarder(sharedActivityViewModel2, owner);
            }
            new RoomInfoBinder(fragment, owner) {
                @Override
                protected <T> T findInstance(Class<T> cls) {
                    return RoomViewModelBinder.this.provideViewModel(cls);
                }
            };
            new RoomNoticeBinder(fragment, owner) {
                @Override
                protected <T> T findInstance(Class<T> cls) {
                    return RoomViewModelBinder.this.provideViewModel(cls);
                }
            };
            new RoomTitleViewBinder(fragment, owner) {
                @Override
                protected <T> T findInstance(Class<T> cls) {
                    return RoomViewModelBinder.this.provideViewModel(cls);
                }
            };
            RoomSubscribeViewModel sharedCrossViewModel2 = provideViewModel(RoomSubscribeViewModel.class);
            {
                RoomSubscribeViewModel viewModel = sharedCrossViewModel2;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(RoomSubscribeViewModel.class);
                }
                sharedCrossViewModel2 = viewModel;
            }
            if(sharedCrossViewModel2 != null && owner != null ) {
                // This binder also receives the activity, but the guard checks only the view model
                // and the owner. If provideViewModel supplied the view model, fragment can be null
                // here.
                new com.netease.cloudmusic.live.demo.header.vm.SubscribeViewModel_BroadcastReceiver(fragment, owner, sharedCrossViewModel2);
            }
            new SubscribeBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new com.netease.cloudmusic.live.demo.guide.RoomLiveStateBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            EnterViewModel viewModelEnter = provideViewModel(EnterViewModel.class);
            {
                EnterViewModel viewModel = viewModelEnter;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(EnterViewModel.class);
                }
                viewModelEnter = viewModel;
            }
            if(viewModelEnter != null && idDispatcher != null && owner != null ) {
                // Same three-way guard as the other dispatcher-based binders: the enter view
                // model, the dispatcher and the owner must all be present.
                new EnterViewModelFieldEventWhen(viewModelEnter, idDispatcher, owner);
            }
            new PlayerRoomBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new PlayerSubtitleBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            PlayerViewModel sharedActivityViewModel3 = provideViewModel(PlayerViewModel.class);
            {
                PlayerViewModel viewModel = sharedActivityViewModel3;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(PlayerViewModel.class);
                }
                sharedActivityViewModel3 = viewModel;
            }
            if(sharedActivityViewModel3 != null && idDispatcher != null && owner != null ) {
                // PlayerViewModel is resolved after PlayerRoomBinder and PlayerSubtitleBinder are
                // built. With the activity fallback, whichever lookup runs first creates the
                // instance and the later ones share it.
                new PlayerToggleBinder(sharedActivityViewModel3, idDispatcher, owner);
            }
            RoomEndViewModel sharedActivityViewModel4 = provideViewModel(RoomEndViewModel.class);
            {
                RoomEndViewModel viewModel = sharedActivityViewModel4;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(RoomEndViewModel.class);
                }
                sharedActivityViewModel4 = viewModel;
            }
            if(sharedActivityViewModel4 != null && owner != null ) {
                new com.netease.cloudmusic.live.demo.end.ChatMessageBinder(sharedActivityViewModel4, owner);
            }
            // Fully qualified because this binder has the same simple name as the enclosing class.
            // Inside its body, RoomViewModelBinder.this still refers to the outer instance under
            // construction.
            new com.netease.cloudmusic.live.demo.end.RoomViewModelBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new MessageTitleBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            RoomAdminViewModel sharedCrossViewModel3 = provideViewModel(RoomAdminViewModel.class);
            {
                RoomAdminViewModel viewModel = sharedCrossViewModel3;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(RoomAdminViewModel.class);
                }
                sharedCrossViewModel3 = viewModel;
            }
            if(sharedCrossViewModel3 != null && owner != null ) {
                // RoomAdminViewModel feeds only this ChatMessageBinder from the binding package;
                // the RoomStateBinder and RoomTitleBinder from the same package after it do their
                // own lookup.
                new com.netease.cloudmusic.live.demo.binding.ChatMessageBinder(sharedCrossViewModel3, owner);
            }
            new com.netease.cloudmusic.live.demo.binding.RoomStateBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new com.netease.cloudmusic.live.demo.binding.RoomTitleBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            // ContainerStateBinder and ContainerTextBinder name their hook provideViewModel, the
            // same name as this class's method. The qualified RoomViewModelBinder.this call
            // reaches the outer method instead of recursing into this override.
            new ContainerStateBinder(fragment, owner) {
                @Override
                protected <T> T provideViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new ContainerTextBinder(fragment, owner) {
                @Override
                protected <T> T provideViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new OnlineRoomBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new OnlineRtcBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            OnlineViewModel viewModelOnline = provideViewModel(OnlineViewModel.class);
            {
                OnlineViewModel viewModel = viewModelOnline;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(OnlineViewModel.class);
                }
                viewModelOnline = viewModel;
            }
            if(viewModelOnline != null && idDispatcher != null && owner != null ) {
                // Skipped if the online view model, the dispatcher or the owner is null.
                new OnlineViewModelFieldEventWhen(viewModelOnline, idDispatcher, owner);
            }
            RtcViewModel viewModelRtc = provideViewModel(RtcViewModel.class);
            {
                RtcViewModel viewModel = viewModelRtc;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(RtcViewModel.class);
                }
                viewModelRtc = viewModel;
            }
            // This guard omits the dispatcher, so ChatMessageObserver is built whenever the RTC
            // view model and the owner exist.
            if(viewModelRtc != null && owner != null ) {
                new com.netease.cloudmusic.live.demo.rtc.ChatMessageObserver(viewModelRtc, owner);
            }
            // Fully qualified because rtc and activity.vm each define a RoomDetailBinder, and rtc
            // and binding each define a RoomTitleBinder.
            new com.netease.cloudmusic.live.demo.rtc.RoomDetailBinder(fragment, owner) {
                @Override
                protected <T> T findInstance(Class<T> cls) {
                    return RoomViewModelBinder.this.provideViewModel(cls);
                }
            };
            new com.netease.cloudmusic.live.demo.rtc.RoomTitleBinder(fragment, owner) {
                @Override
                protected <T> T findInstance(Class<T> cls) {
                    return RoomViewModelBinder.this.provideViewModel(cls);
                }
            };
            PendantViewModel pendantViewModel = provideViewModel(PendantViewModel.class);
            {
                PendantViewModel viewModel = pendantViewModel;
                if(viewModel == null && fragment != null) {
                    viewModel = new ViewModelProvider(fragment).get(PendantViewModel.class);
                }
                pendantViewModel = viewModel;
            }
            if(pendantViewModel != null && owner != null ) {
                // Fully qualified because rtc also defines a ChatMessageObserver, built a few
                // steps earlier with the RTC view model.
                new com.netease.cloudmusic.live.demo.activity.vm.ChatMessageObserver(pendantViewModel, owner);
            }
            new TitleBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new com.netease.cloudmusic.live.demo.activity.vm.RoomDetailBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new SelectedInfoBinder(fragment, owner) {
                @Override
                protected <T> T findViewModel(Class<T> viewModelClass) {
                    return RoomViewModelBinder.this.provideViewModel(viewModelClass);
                }
            };
            new com.netease.cloudmusic.live.demo.rtc.RoomStateBinder(fragment, owner) {
                @Override
                protected <T> T findInstance(Class<T> cls) {
                    return RoomViewModelBinder.this.provideViewModel(cls);
                }
            };
        }
    }

    /**
     * The default returns null, so every lookup above falls back to the activity's
     * ViewModelProvider. An override that returns an instance for a class bypasses the provider
     * for that class only, and returning null keeps the fallback for the others. It is called
     * during construction, before any subclass constructor body has run, so an override sees
     * subclass fields still at their defaults.
     */
    protected <T> T provideViewModel(Class<T> viewModelClass) {
        return null;
    }
}
