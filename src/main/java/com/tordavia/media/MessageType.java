/*
 * Tags each MessageBound; onReceiveMessage resolves replies only for the load types, such as
 * loadArticel and loadTrack, and other types reach the listener unresolved.
 */
package com.tordavia.media;

public enum MessageType {
    loadDeviceList,
    loadDeviceState,
    loadArticel,
    loadRootArticel,
    playArticle,
    continuePlay,
    pausePlay,
    stopPlay,
    deviceMute,
    setVol,
    prev,
    next,
    repeatCurrent,
    seek,
    makeList,
    delList,
    playList,
    stopPlayList,
    loadProgramInfo,
    loadCurrentPlay,
    loadSubTitle,
    setSubTitle,
    loadTrack,
    setTrack,
    clrlist,
    loadProgramInfoWithProgram,
    prgRemove,
    uploadreq,
    uploadfinish,
    storecheck,
    storeset,
    uploadvoice
}
