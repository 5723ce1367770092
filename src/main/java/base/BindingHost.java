package base;

/**
 * A dialog that builds its content from a view binding: createBinding gives the binding, then
 * initView and initData run once the window is set up.
 */
public interface BindingHost<T> {
    T createBinding();

    void initView();

    void initData();
}
