package com.valsaro.minebex.hbhotplugui.registry;

import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Maps each cell class to the factory that builds its view.
 */
public interface ItemViewRegistry<T> {

    /**
     * 注册Cell关联的viewFactory，相同的view 暂时通过相同的factory来复用
     *
     * @param itemCellClass Cell Class
     * @param viewFactory Cell 对应view 的创建
     */
    void register(Class<? extends ItemCell> itemCellClass, ViewHolderFactory viewFactory);

}
