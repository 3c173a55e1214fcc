// Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here).
package cn.uc.gamesdk.info;

public class PaymentInfo {

    private boolean allowContinuousPay;
    private float amount;
    private int serverId;
    private String roleId;
    private String roleName;
    private String grade;
    private String customInfo;
    private String notifyUrl;
    private String transactionNumCP;

    public void setAllowContinuousPay(boolean allowContinuousPay) {
        this.allowContinuousPay = allowContinuousPay;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setTransactionNumCP(String transactionNumCP) {
        this.transactionNumCP = transactionNumCP;
    }

    @Override
    public String toString() {
        return "amount=" + amount + " serverId=" + serverId + " roleId=" + roleId + " roleName=" + roleName
                + " grade=" + grade + " customInfo=" + customInfo + " notifyUrl=" + notifyUrl
                + " transactionNumCP=" + transactionNumCP + " allowContinuousPay=" + allowContinuousPay;
    }
}
