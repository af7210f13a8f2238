package novel.utils.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能模块基类
 */
public abstract class BaseWidget {

    protected String name; //组件功能名称
    private ViewStateManager manager; //状态管理工具
    protected Context context;
    protected ViewGroup parent;

    /**
     * 功能模块构造函数,传入父容器
     * @param parent 父容器
     */
    public BaseWidget(ViewGroup parent) {
        this.context = parent.getContext();
        this.parent = parent;
        this.manager = ViewStateManager.getInstance();
    }

    /**
     * 通知管理器加载数据
     * @param listener 状态监听器
     */
    protected void notifyManager(ViewStateManager.ViewStateListener listener) {
        manager.loadWidget(this, listener);
    }

    /**
     * 加载业务数据
     * @param callback 状态监听器
     */
    protected abstract void loadData(ViewStateManager.ViewStateListener callback) throws Exception ;

    /**
     * 创建功能组件视图
     * @return View
     */
    public abstract View createView() ;

    /**
     * 获取组件名
     * @return 功能组件名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置组件名
     * @param name 功能组件名称
     */
    public void setName(String name) {
        this.name = name;
    }
}
