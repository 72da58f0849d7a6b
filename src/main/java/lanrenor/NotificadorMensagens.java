/*
 * Contract for showing Mensagens entries as information or error and confirming a text.
 */
package lanrenor;

public interface NotificadorMensagens {
    public void exibirMensagem(Mensagens mensagem);

    public void exibirErro(Mensagens mensagem);

    public boolean confirmar(String mensagem);
}
