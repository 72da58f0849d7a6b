package lanrenor;

import br.gov.serpro.comum.util.UtilString;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

public class LocalizadorArquivoEscrituracao
{

	public static final String EXTENSAO_TXT = ".txt";

	public static final String EXTENSAO_SPED = ".sped";

	public static final String EXTENSAO_REC = ".REC";

	public static final String EXTENSAO_CTBE = ".ctbe";

	public static final int VALOR_UM = 1;

	private static LocalizadorArquivoEscrituracao instancia;

	/**
	 * Metodo responsavel por garantir a criacao unica do Localizador. 
	 * 
	 * */
	public static synchronized LocalizadorArquivoEscrituracao getInstancia()
	{
		if (instancia == null) {
			instancia = new LocalizadorArquivoEscrituracao();
		}
		return instancia;
	}

	/**
	 * Metodo utilizado para Trocar a extensão.
	 */
	public String trocarExtensao(String localizacaoArquivoEscrituracao, String novaExtensao)
	{
		String extensao = getExtensao(localizacaoArquivoEscrituracao);

		// With no dot in the file name, the new extension is appended: "a.b/arquivo" becomes "a.b/arquivo.REC".
		if (extensao == null)
			return localizacaoArquivoEscrituracao + novaExtensao;

		// Only the suffix is swapped: "a.txt.dir/b.txt" turns into "a.txt.dir/b.REC".
		return localizacaoArquivoEscrituracao.substring(0, localizacaoArquivoEscrituracao.length() - extensao.length()) + novaExtensao;
	}

	/**
	 * Metodo responsavel por retornar o caminho do Recibo de um arquivo. 
	 */
	public String getCaminhoRecibo(String localizacaoArquivoEscrituracao)
	{
		return trocarExtensao(localizacaoArquivoEscrituracao, EXTENSAO_REC);
	}

	/**
	 * Metodo responsavel por retornar a extensão do arquivo, ou null se não houver. 
	 */
	public String getExtensao(String nomeArquivo)
	{
		// Only a dot in the file name counts, so "/dados.v1/arquivo" has no extension.
		if (nomeArquivo.lastIndexOf('.') > Math.max(nomeArquivo.lastIndexOf('/'), nomeArquivo.lastIndexOf('\\'))) {
			return nomeArquivo.substring(nomeArquivo.lastIndexOf("."));
		}

		return null;
	}

	/**
	 * Metodo responsavel por a geração do nome do arquivo. 
	 */
	public String gerarNomeArquivo(Escrituracao escrituracao)
	{

		// "MMM" follows the default locale, so the month abbreviation in the name depends on the
		// machine.
		SimpleDateFormat formatter = new SimpleDateFormat("MMMyyyy");
		String strMesAno = formatter.format(escrituracao.getDataFinal());

		// The SCP code and its dash are left out when it is empty, giving
		// "SpedEPC-<cnpj>-<tipo>-<MMMyyyy>.txt".
		return "SpedEPC-" + escrituracao.getCnpj() + "-" + (!UtilString.isVazia(escrituracao.getCod_scp()) ? escrituracao.getCod_scp() + "-" : "") + escrituracao.getTipoEscrituracao().getDescricao() + "-" + strMesAno
				+ EXTENSAO_TXT;
	}

	public void excluirArquivo(String caminho)
	{
		File arquivo = new File(caminho);

		// The result of delete is ignored, so a file that cannot be removed stays without any
		// error.
		if (arquivo.exists())
			arquivo.delete();
	}

	public boolean validarCaminhoDestino(String caminhoDestino, String mensagemContexto)
	{
		UtilArquivos arquivo = new UtilArquivos(caminhoDestino);

		// Asks before overwriting; any answer other than yes leaves the existing file and returns
		// false.
		if (arquivo.exists()) {
			int opcao = GerenteLog.getInstancia().perguntar(String.format(Mensagens.CONFIRMAR_SOBRESCREVER.getMensagem(), arquivo.getAbsolutePath()));

			// 0 indica que o usuario confirmou a sobrescrita
			if (opcao != JOptionPane.YES_OPTION)
				return false;

			if (!arquivo.delete())
				throw FabricaExcecoes.criarExcecao(String.format(mensagemContexto, String.format(Mensagens.ERRO_EXCLUIR_ARQUIVO.getMensagem(), arquivo.getAbsolutePath())));
		}

		int indexDiretorio = caminhoDestino.lastIndexOf(File.separatorChar);

		// A separator at index 0 or none at all skips the directory check, so root-level and bare
		// names are accepted.
		if (indexDiretorio > 0) {
			String strDiretorio = caminhoDestino.substring(0, indexDiretorio);
			File diretorio = new File(strDiretorio);

			if (!diretorio.exists())
				throw FabricaExcecoes.criarExcecao(String.format(mensagemContexto, String.format(Mensagens.DIRETORIO_INEXISTENTE.getMensagem(), strDiretorio)));
		}

		// Checked after any deletion, so a file that was just removed is judged by its directory's
		// permission.
		if (!arquivo.podeEscrever())
			throw FabricaExcecoes.criarExcecao(String.format(mensagemContexto, String.format(Mensagens.ERRO_SEM_PERMISSAO_ESCRITA.getMensagem(), arquivo.getParent())));

		return true;
	}
}
