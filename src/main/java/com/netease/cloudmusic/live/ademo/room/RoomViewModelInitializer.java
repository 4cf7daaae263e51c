/*
 * Wires a live room's view models to their binders and observers in one pass inside the
 * constructor. View models come from the overridable obtainViewModel hook, with the activity's
 * ViewModelProvider as fallback for the ones resolved into locals. Each binder that takes view
 * models directly is built only when all its inputs are non-null. Binders that look view models up
 * themselves are anonymous subclasses whose lookup method routes to obtainViewModel. One
 * IdDispatcher and one RoomDetailViewModel are shared by several binders, and nothing created here
 * is kept in a field.
 */
package com.netease.cloudmusic.live.ademo.room;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.end.RoomEndViewModel;
import com.netease.cloudmusic.live.demo.end.RoomViewModelBinder;
import com.netease.cloudmusic.live.demo.end.MessageTitleBinder;
import com.netease.cloudmusic.live.demo.enter.vm.EnterViewModelFieldEventWhen;
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModelFieldEventWhen;
import com.netease.cloudmusic.live.demo.module.binding.RoomFlagBinder;
import com.netease.cloudmusic.live.demo.module.binding.RoomNameBinder;
import com.netease.cloudmusic.live.demo.module.binding.ChatSessionMessageBinder;
import com.netease.cloudmusic.live.demo.room.detail.FlagBinder;
import com.netease.cloudmusic.live.demo.room.detail.ChatMessageBinder;

public class RoomViewModelInitializer {
    /**
     * Either argument may be null. With a null activity the fallback is skipped, and with a null
     * lifecycle owner every directly built binder is skipped, but anonymous binders are still
     * constructed. Because obtainViewModel is called from here, a subclass override runs before
     * that subclass's own fields are initialised and sees their default values.
     */
    public RoomViewModelInitializer(final FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        // This ask-then-fallback pattern repeats below. With the default hook and a non-null
        // activity, each lookup returns the activity-scoped instance of that class, shared with
        // any other activity-scoped lookup of it.
        com.netease.cloudmusic.live.demo.module.binding.WheelViewModel wheelViewModel = obtainViewModel(com.netease.cloudmusic.live.demo.module.binding.WheelViewModel.class);
        if(wheelViewModel == null && activity != null){
            wheelViewModel = new ViewModelProvider(activity).get(com.netease.cloudmusic.live.demo.module.binding.WheelViewModel.class);
        }
        // Both the view model and the lifecycle owner must be present; otherwise
        // ChatSessionMessageBinder is simply not created and no error is raised.
        if(wheelViewModel != null && lifecycleOwner != null){
            new ChatSessionMessageBinder(wheelViewModel,lifecycleOwner);
        }
        // Anonymous binders get obtainViewModel's answer as is, without the ViewModelProvider
        // fallback used for the locals in this constructor. With the default hook they receive
        // null.
        new RoomNameBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        new RoomFlagBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        // Resolved once and shared: ChatMessageBinder below and RoomStateBinder further down both
        // take this instance.
        com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel roomDetailViewModel = obtainViewModel(com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel.class);
        if(roomDetailViewModel == null && activity != null){
            roomDetailViewModel = new ViewModelProvider(activity).get(com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel.class);
        }
        if(roomDetailViewModel != null && lifecycleOwner != null){
            new ChatMessageBinder(roomDetailViewModel,lifecycleOwner);
        }
        // This binder's lookup method is getViewModel rather than findViewModel. The @Override
        // annotation turns a name that doesn't match the binder's into a compile error instead of
        // an unrelated method that would never be called.
        new com.netease.cloudmusic.live.demo.room.detail.RoomListBinder(activity,lifecycleOwner) {
            @Override protected <T> T getViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        // A single IdDispatcher is resolved here and passed to four binders below:
        // RoomStateBinder, MicStateBinder, EnterViewModelFieldEventWhen and
        // OnlineViewModelFieldEventWhen. Each of them is skipped if it is null.
        app.callback.IdDispatcher idDispatcher = obtainViewModel(app.callback.IdDispatcher.class);
        if(idDispatcher == null && activity != null){
            idDispatcher = new ViewModelProvider(activity).get(app.callback.IdDispatcher.class);
        }
        // Needs three non-null inputs, so a missing RoomDetailViewModel, IdDispatcher or lifecycle
        // owner each suppresses RoomStateBinder.
        if(roomDetailViewModel != null && idDispatcher != null && lifecycleOwner != null){
            new com.netease.cloudmusic.live.demo.room.detail.RoomStateBinder(roomDetailViewModel,idDispatcher,lifecycleOwner);
        }
        new com.netease.cloudmusic.live.demo.chatvm.RoomSeatBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        new com.netease.cloudmusic.live.demo.chatvm.LotteryEntranceBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        new com.netease.cloudmusic.live.demo.chatvm.RtcStateBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        new FlagBinder(activity,lifecycleOwner) {
            @Override protected <T> T getViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        // Resolved for MicStateBinder, which also needs the shared IdDispatcher.
        com.netease.cloudmusic.live.demo.chatvm.ChatViewModel chatViewModel = obtainViewModel(com.netease.cloudmusic.live.demo.chatvm.ChatViewModel.class);
        if(chatViewModel == null && activity != null){
            chatViewModel = new ViewModelProvider(activity).get(com.netease.cloudmusic.live.demo.chatvm.ChatViewModel.class);
        }
        if(chatViewModel != null && idDispatcher != null && lifecycleOwner != null){
            new com.netease.cloudmusic.live.demo.chatvm.MicStateBinder(chatViewModel,idDispatcher,lifecycleOwner);
        }
        // The LiveRoomViewModel feeds MessageForwarder only.
        com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel liveRoomViewModel = obtainViewModel(com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel.class);
        if(liveRoomViewModel == null && activity != null){
            liveRoomViewModel = new ViewModelProvider(activity).get(com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel.class);
        }
        if(liveRoomViewModel != null && lifecycleOwner != null){
            new com.netease.cloudmusic.live.demo.sync.data.MessageForwarder(liveRoomViewModel,lifecycleOwner);
        }
        // These binders name their lookup findInstance; the override passes its class argument
        // straight to obtainViewModel.
        new com.netease.cloudmusic.live.demo.sync.data.RoomInfoBinder(activity,lifecycleOwner) {
            @Override protected <T> T findInstance(Class<T> instance) {
                return obtainViewModel(instance);
            }
        };
        new com.netease.cloudmusic.live.demo.sync.data.RoomNoticeBinder(activity,lifecycleOwner) {
            @Override protected <T> T findInstance(Class<T> instance) {
                return obtainViewModel(instance);
            }
        };
        new com.netease.cloudmusic.live.demo.sync.data.RoomTitleViewBinder(activity,lifecycleOwner) {
            @Override protected <T> T findInstance(Class<T> instance) {
                return obtainViewModel(instance);
            }
        };
        new com.netease.cloudmusic.live.demo.guide.RoomLiveStateBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        // EnterViewModel and the shared IdDispatcher together drive EnterViewModelFieldEventWhen.
        com.netease.cloudmusic.live.demo.enter.vm.EnterViewModel enterViewModel = obtainViewModel(com.netease.cloudmusic.live.demo.enter.vm.EnterViewModel.class);
        if(enterViewModel == null && activity != null){
            enterViewModel = new ViewModelProvider(activity).get(com.netease.cloudmusic.live.demo.enter.vm.EnterViewModel.class);
        }
        if(enterViewModel != null && idDispatcher != null && lifecycleOwner != null){
            new EnterViewModelFieldEventWhen(enterViewModel,idDispatcher,lifecycleOwner);
        }
        new com.netease.cloudmusic.live.heartbeat.ViewModelBinder(activity,lifecycleOwner) {
            @Override protected <T> T getViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        RoomEndViewModel roomEndViewModel = obtainViewModel(RoomEndViewModel.class);
        if(roomEndViewModel == null && activity != null){
            roomEndViewModel = new ViewModelProvider(activity).get(RoomEndViewModel.class);
        }
        // The room-end chat observer is the end package's ChatMessageBinder (the viewer room binds
        // the same one).
        if(roomEndViewModel != null && lifecycleOwner != null){
            new com.netease.cloudmusic.live.demo.end.ChatMessageBinder(roomEndViewModel,lifecycleOwner);
        }
        // RoomViewModelBinder and MessageTitleBinder below look their view models up through the
        // hook on their own.
        new RoomViewModelBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        new MessageTitleBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        new com.netease.cloudmusic.live.demo.room.r.BackgroundBinder(activity,lifecycleOwner) {
            @Override protected <T> T getViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        new com.netease.cloudmusic.live.demo.middle.online.vm.OnlineRoomBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        new com.netease.cloudmusic.live.demo.middle.online.vm.OnlineRtcBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        // OnlineViewModel is resolved for OnlineViewModelFieldEventWhen, which is again gated on
        // the shared IdDispatcher.
        com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel onlineViewModel = obtainViewModel(com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel.class);
        if(onlineViewModel == null && activity != null){
            onlineViewModel = new ViewModelProvider(activity).get(com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel.class);
        }
        if(onlineViewModel != null && idDispatcher != null && lifecycleOwner != null){
            new OnlineViewModelFieldEventWhen(onlineViewModel,idDispatcher,lifecycleOwner);
        }
        // Two classes named ChatMessageObserver are used, this rtc one and the activity.vm one for
        // PendantViewModel further down, so at most one could be imported and both are written
        // fully qualified.
        com.netease.cloudmusic.live.demo.rtc.RtcViewModel rtcViewModel = obtainViewModel(com.netease.cloudmusic.live.demo.rtc.RtcViewModel.class);
        if(rtcViewModel == null && activity != null){
            rtcViewModel = new ViewModelProvider(activity).get(com.netease.cloudmusic.live.demo.rtc.RtcViewModel.class);
        }
        if(rtcViewModel != null && lifecycleOwner != null){
            new com.netease.cloudmusic.live.demo.rtc.ChatMessageObserver(rtcViewModel,lifecycleOwner);
        }
        new com.netease.cloudmusic.live.demo.rtc.RoomDetailBinder(activity,lifecycleOwner) {
            @Override protected <T> T findInstance(Class<T> instance) {
                return obtainViewModel(instance);
            }
        };
        new com.netease.cloudmusic.live.demo.rtc.RoomTitleBinder(activity,lifecycleOwner) {
            @Override protected <T> T findInstance(Class<T> instance) {
                return obtainViewModel(instance);
            }
        };
        // The last directly built observer: PendantViewModel with the activity.vm
        // ChatMessageObserver.
        com.netease.cloudmusic.live.demo.activity.vm.PendantViewModel pendantViewModel = obtainViewModel(com.netease.cloudmusic.live.demo.activity.vm.PendantViewModel.class);
        if(pendantViewModel == null && activity != null){
            pendantViewModel = new ViewModelProvider(activity).get(com.netease.cloudmusic.live.demo.activity.vm.PendantViewModel.class);
        }
        if(pendantViewModel != null && lifecycleOwner != null){
            new com.netease.cloudmusic.live.demo.activity.vm.ChatMessageObserver(pendantViewModel,lifecycleOwner);
        }
        new com.netease.cloudmusic.live.demo.activity.vm.TitleBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        new com.netease.cloudmusic.live.demo.activity.vm.RoomDetailBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
        // The last anonymous binder; like the others it is built even when activity or
        // lifecycleOwner is null, leaving null handling to the binder itself.
        new com.netease.cloudmusic.live.demo.activity.vm.SelectedInfoBinder(activity,lifecycleOwner) {
            @Override protected <T> T findViewModel(Class<T> viewModelClass) {
                return obtainViewModel(viewModelClass);
            }
        };
    }

    // Hook for supplying view models; a null result falls back to the activity's ViewModelProvider.
    protected <T> T obtainViewModel(Class<T> clazz){
        // The default answer is null for every class. In this base class, explicit lookups
        // therefore always use the activity's ViewModelProvider, or are skipped without an
        // activity, and anonymous binders always receive null.
        return null;
    }
}
