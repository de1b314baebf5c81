package com.valsaro.xdian.trade.aftersale.uploadimage;

/**
 * Names are written into parcels by ImageInfo, so renaming a constant breaks restore of saved
 * data.
 */
public enum UploadStatus{
	//不显示UploadImageView
	Hidden, 
	//显示+，中间大图标
	Ready, 
	//显示imageview，显示progressbar，delete按钮不可用
	Uploading, 
	//显示imageview，progressbar消失，delete按钮可用
	Done,
	//只显示 imageview delete按钮可用
	OnlyDone
}
