package com.lorreno.common.talk;

public class AudioTalker {
    private long handle;

    /**
     * 创建音频对讲器
     * @param config  对讲参数
     */
    public void createTalker(TalkConfig config){
       // A handle of 0 means no native talker exists, and every other method checks for it before
       // calling native code.
       // a talker made by an earlier call is released first
       destroy();
       handle = NativeAudioTalker.createAudioTalker(config.toJson());
    }

    /**
     * 该方法用于SDK层回调对讲相关的信息
     * 从TalkListener实例中回调数据.
     * 不提供该方法则SDK层不会回调数据至App调用层;
     * 传入一个TalkListener 接口的实现类
     * @param mListener
     */
    public int setListener(Object mListener){
        if (0 == handle){
            return 0;
        }
        return NativeAudioTalker.setListener(handle,mListener);
    }

    /**
     * 启动对讲
     */
    public int startTalk(){
        if (0 == handle){
            return 0;
        }
        return NativeAudioTalker.startTalk(handle);
    }

    /**
    *  停止对讲
     */
    public void stopTalk(){
        if (0 == handle){
            return ;
        }
        NativeAudioTalker.stopTalk(handle);
    }

    /**
     * 启动采样
     */
    public int  startSampleAudio(){
        if (0 == handle){
            return 0;
        }
        return  NativeAudioTalker.startSampleAudio(handle);
    }

    /**
     * 停止采样
     */
    public void stopSampleAudio(){
        if (0 == handle){
            return ;
        }
        NativeAudioTalker.stopSampleAudio(handle);
    }

    /*
     * 开启接收音频播放线程
     * @return 未创建对讲器时返回 -1
     */
    public int playSound() {
        // Without a talker this returns -1, while setListener and the start methods return 0 in
        // that case.
        if (0 == handle){
            return -1;
        }
        return NativeAudioTalker.playSound(handle);
    }

    /**
     * 关闭接收音频播放线程
     * @return 未创建对讲器时返回 -1
     */
   public int stopSound() {
       if (0 == handle){
           return -1;
       }
       return NativeAudioTalker.stopSound(handle);
    }

    /**
     * 销毁
     */
    public void destroy(){
        if (0 == handle){
            return ;
        }
        NativeAudioTalker.destroyAudioTalker(handle);
        // Reset to 0 so a repeated destroy and every later call become no-ops instead of passing a
        // released native handle.
        handle = 0;
    }
}
