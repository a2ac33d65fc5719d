/*
 * Base fragment that shows or hides a floating window as the fragment becomes visible or hidden,
 * but only once setFloatWindowShow(true) has been called. Visibility comes from the resume/pause
 * lifecycle and from setUserVisibleHint, which pagers use for pages that stay resumed off screen.
 * Showing and hiding need a created view, are skipped when isAdx is true, and catch every
 * exception by printing it. Hosts named AppBoxHomeActivity get statistics and the state-check
 * timer but no window.
 */
package c.l.a.views;

import IxdaLor.FloatWindowStats;
import IxdaLor.FloatWindowManager;
import IxdaLor.ActivityTracker;

import c.l.a.AppBoxApplication;

public abstract class FloatWindowFragment extends AppBoxBaseFragment {

    private boolean isVisible = false;
    private boolean windowShow = false;

    /**
     * When true, show and hide do nothing at all.
     */
    public boolean isAdx = false;

    /**
     * Only records the flag; a later call does not show the window until the next resume or
     * visibility change.
     */
    public void setFloatWindowShow(boolean show){
        this.windowShow = show;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(windowShow){
            // A resumed fragment that is an unselected pager page has a false hint and gets no
            // window.
            if(getUserVisibleHint()) {
                isVisible = true;
            }
            if (getView() != null && getUserVisibleHint()) {
                showFloatWindow();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(windowShow){
            isVisible = false;
            // Hiding checks only for a view, not for the user-visible hint.
            if (getView() != null) {
                hideFloatWindow();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the view exists; the getView checks then leave showing to onResume.
        if(windowShow){
            isVisible = isVisibleToUser;
            if (isVisible) {
                if (getView() != null) {
                    showFloatWindow();
                }
            } else {
                if (getView() != null) {
                    hideFloatWindow();
                }
            }
        }
    }


    private void showFloatWindow(){
       try {
           if(!isAdx){
               if(getActivity() != null && !getActivity().isDestroyed()){
                   // Matches on the host's component name string; for the home activity the window
                   // is skipped while stats and the timer still start.
                   if(!getActivity().getComponentName().toString().contains("AppBoxHomeActivity")){
                       FloatWindowManager.getInstance().showFloatWindow(AppBoxApplication.getAppContext(),getActivity(),getClass().getSimpleName());
                       ActivityTracker.setFloatWindowVisible(true);
                   }
                   FloatWindowStats.startStats();
                   // The timer receives the host's component name and this subclass's simple name
                   // as identifiers.
                   FloatWindowManager.getInstance().startStateCheckTimer(AppBoxApplication.getAppContext(),"c.l.d",getActivity().getComponentName().toString(),getClass().getSimpleName());
               }
           }
       }catch (Exception e){
        e.printStackTrace();
       }
    }

    private void hideFloatWindow(){
      try {
          if(!isAdx){
             if(!getActivity().getComponentName().toString().contains("AppBoxHomeActivity")){
                 // Dismissal is keyed by the component name string, while showing was given the
                 // activity and class name.
                 FloatWindowManager.getInstance().dismissWindow(getActivity().getComponentName().toString());
             }
              FloatWindowStats.stopStats();
              FloatWindowManager.getInstance().stopCheckTimer(getActivity());
          }
      }catch (Exception e){
        e.printStackTrace();
      }
    }

}
