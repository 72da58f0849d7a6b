/* Stand-in for ReceitaNet, the tax authority's transmission program: checks what it is sent, keeps
   the receipt of what it received in the folder of the setting pasta.receitanet (default receitanet),
   named by the CNPJ and the whole file's hash, where the consultation stand-in finds it, and writes the receipt (.REC) beside the file. */
package serpro.receitanet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import lanrenor.CalculadorHash;
import lanrenor.ConfiguracaoSistema;
import lanrenor.LocalizadorArquivoEscrituracao;
import lanrenor.Recibo;

public class ReceitanetSPED {

	public static File pastaRecebidos() {
		return new File(ConfiguracaoSistema.getInstancia().obterConfiguracao().getProperty("pasta.receitanet", "receitanet"));
	}

	public int enviarSPED(HashMap<String, Object> parametros, StringBuffer resposta) {
		File arquivo = (File) parametros.get("arquivo");
		String cnpj = (String) parametros.get("NI");
		String hash = (String) parametros.get("hashArquivo");
		long tamanho = (Long) parametros.get("tamanhoArquivoSemAssinatura");
		if (!arquivo.isFile() || cnpj == null || parametros.get("dadosValidador") == null || (Integer) parametros.get("quantidadeAssinaturas") < 1) {
			resposta.append("Parâmetros de envio incompletos.");
			return 1;
		}
		if (!CalculadorHash.verificarIntegridade(arquivo, tamanho, hash)) {
			resposta.append("O hash do arquivo não confere com o informado.");
			return 2;
		}
		String numero = hash.substring(0, 10) + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Properties recibo = new Properties();
		recibo.setProperty("cnpj", cnpj);
		recibo.setProperty("hash", hash);
		recibo.setProperty("numero", numero);
		recibo.setProperty("controle", Recibo.calcularControle(cnpj, hash, numero));
		try {
			File recebidos = pastaRecebidos();
			recebidos.mkdirs();
			for (File destino : new File[] { new File(LocalizadorArquivoEscrituracao.getInstancia().getCaminhoRecibo(arquivo.getPath())),
					new File(recebidos, cnpj + "-" + CalculadorHash.calcularHash(arquivo) + ".REC") }) {
				try (OutputStream saida = new FileOutputStream(destino)) {
					recibo.store(saida, "Recibo de entrega");
				}
			}
		} catch (IOException e) {
			resposta.append("Erro ao gravar o recibo: " + e.getMessage());
			return 3;
		}
		resposta.append("Arquivo recebido com sucesso. Recibo nº " + numero + ".");
		return 0;
	}
}
