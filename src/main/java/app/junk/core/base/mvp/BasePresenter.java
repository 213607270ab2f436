/*
 * mView is null after detachView, so isViewAttached guards calls made after the screen has gone.
 */
package app.junk.core.base.mvp;

/** Holds the view while it is attached. */
public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
