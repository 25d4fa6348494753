package modules.logo.contract;

import java.util.List;

/**
 * The user's logos: scaled copies of the chosen images, with soft delete.
 */
public interface LogoModel {
    List<String> getLogos();

    void deleteLogo(String path);

    boolean isLoading();

    void setListener(LogoModelListener listener);

    interface LogoModelListener {
        void showLoading();

        void onLogosLoaded(List<String> paths);

        void onLogosDeleted(List<String> paths);
    }
}
